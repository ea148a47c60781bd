/*
 * Gives AI features access to the FVS editor through the JavaScript bridge obtained from
 * DesignerUtils. Canvas size and the current story are read by parsing the JSON returned by
 * currentStore. Widgets are removed by turning names into ids and asking the bridge to delete
 * them. FRM widgets are moved in by loading the shared clipboard and then pasting. Chart defaults
 * and new pages are delegated to other helpers.
 */
package com.fr.plugin.wysiwyg.ai;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.design.mainframe.FormSelection;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.chart.config.DefaultStyleHelper;
import com.fr.plugin.wysiwyg.clipboard.FvsClipboard;
import com.fr.plugin.wysiwyg.preview.jxbrowser.javacalljs.JavaCallJSBridgeProvider;
import com.fr.stable.collections.combination.Pair;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * FVS-AI中的工具类
 */
public class FVSAiHelper {

    /**
     * Keys read from the top level of the store JSON.
     */
    private static final String CANVAS_WIDTH = "width";

    private static final String CANVAS_HEIGHT = "height";

    /**
     * Fallback size used when the bridge is null or the store cannot be read.
     */
    private static final Dimension CANVAS_SIZE = new Dimension(1920, 1080);

    /**
     * 在FVS设计器的编辑界面中使用FR移动端的控件
     * 该方法使用共享剪贴板实现，所以在执行过程中会改变用户剪贴板的中数据
     * 使用场景：当FVS设计器编辑页面为工作簿时，且需要使用FRM控件时：先将FRM控件复制到Designer剪贴板中，再使用该方法将FR剪贴板的控件移动到FVS中
     *
     * @param component 选中的FRM控件
     * @param x FVS控件坐标x
     * @param y FVS控件坐标y
     */
    public static void copyAndPasteFRMWidgets(Object component, int x, int y) {
        // Inputs that are not a FormSelection are ignored without effect.
        if (component instanceof FormSelection) {
            Pair<JSONArray, JSONArray> result = FvsClipboard.getInstance().transformFrmWidget((FormSelection) component, true);
            // Nothing is sent when the transform yields no widgets.
            if (result.getFirst().size() > 0) {
                // Builds {"widgets": [...], "widgetsResource": {"files": [...]}} from the pair's
                // first and second arrays.
                JSONObject jsonObject = new JSONObject()
                        .put("widgets", result.getFirst())
                        .put("widgetsResource", new JSONObject().put("files", result.getSecond()));
                JavaCallJSBridgeProvider javaCallJSBridgeProvider = DesignerUtils.getJavaCallJSBridge();
                // The clipboard must be loaded before pasting, since the paste reads from it. Both
                // steps are skipped when no bridge is available.
                if (javaCallJSBridgeProvider != null) {
                    javaCallJSBridgeProvider.updateDuchampClipboard4FRM(jsonObject.toString());
                    // 获取移动端控件，并粘贴到FVS中
                    javaCallJSBridgeProvider.pasteWidgetFromClipboard(x, y);
                }
            }
        }
    }

    /**
     * 获取FVS画布的宽高
     *
     * @return FVS画布的宽高
     */
    public static Dimension getCanvasSize() {
        try {
            JavaCallJSBridgeProvider javaCallJSBridgeProvider = DesignerUtils.getJavaCallJSBridge();
            if (javaCallJSBridgeProvider != null) {
                // For example, a store of {"width":1280,"height":720,...} gives
                // Dimension(1280,720). A missing key throws, which is logged, and 1920x1080 is
                // returned instead.
                String s = javaCallJSBridgeProvider.currentStore();
                JSONObject jsonObject = new JSONObject(s);
                return new Dimension(jsonObject.getInt(CANVAS_WIDTH), jsonObject.getInt(CANVAS_HEIGHT));
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return CANVAS_SIZE;
    }

    /**
     * 获取默认图表配置
     *
     * @param imageType 图表类型
     * @return 默认图表配置
     */
    public static ChartCollection getDefaultChartCollection(String imageType) {
        return DefaultStyleHelper.createDefaultCC(imageType);
    }

    /**
     * 创建一个新的空的FVS页面
     */
    public static void createNewEmptyJDuchamp() {
        DesignerUtils.createNewJDuchamp(false);
    }

    /**
     * 通过控件名称删除控件
     *
     * @param componentNames 控件名称列表
     */
    public static void removeComponentByName(List<String> componentNames) {
        // Ids are gathered first and deleted afterwards. Every widget whose name matches is
        // removed, even when names repeat, and a widget without a name is treated as "".
        List<String> componentIds = new ArrayList<>();

        JSONObject currentStory = getCurrentStory();

        JSONArray components = currentStory.getJSONArray("widgets");

        // For example, widgets [{name:"A",id:"1"},{name:"B",id:"2"}] with names ["B"] remove only
        // id "2".
        for (int i = 0; i < components.length(); i++) {
            JSONObject component = components.getJSONObject(i);
            String name = component.optString("name", "");
            String id = component.optString("id", "");
            if (componentNames.contains(name)) {
                componentIds.add(id);
            }
        }

        for (String componentId : componentIds) {
            DesignerUtils.getJavaCallJSBridge().removeComponent(componentId);
        }
    }

    /**
     * 获取当前故事
     *
     * @return 当前故事
     */
    public static JSONObject getCurrentStory() {
        // Parses the whole store on every call and searches its stories array in order.
        JSONArray allStories = new JSONObject(DesignerUtils.getJavaCallJSBridge().currentStore())
                .getJSONArray("stories");

        for (int i = 0; i < allStories.size(); i++) {
            JSONObject story = allStories.getJSONObject(i);

            // The current story id is requested from the bridge again on each loop pass.
            if (story.optString("id", "").equals(getCurrentStoryId())) {
                return story;
            }
        }
        // Falls back to the first story when no id matches.
        return allStories.getJSONObject(0);
    }

    /**
     * 获取当前故事的id
     *
     * @return 当前故事的id
     */
    private static String getCurrentStoryId() {
        return DesignerUtils.getJavaCallJSBridge().getCurrentStoryId();
    }

}
