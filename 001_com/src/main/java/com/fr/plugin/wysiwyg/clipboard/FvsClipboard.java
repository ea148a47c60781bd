/*
 * Turns a form designer selection into clipboard JSON for the browser side, and keeps one resource
 * per copied widget that writes that widget's files when pasted. transformFrmWidget clones each
 * selected titled element case or chart and gives it a new UUID. It converts the clone to widget
 * JSON plus file info and stores a matching resource under a key derived from that id.
 * copyFRMWidgets sends the JSON through a JavaScript bridge, or keeps it as a snapshot for
 * updateDuchampClipboardIFNeed when no bridge is held. pasteFRMWidgets then runs the stored
 * resources against the current template, looking up each key's target in the given pairs.
 */
package com.fr.plugin.wysiwyg.clipboard;

import com.fr.base.TableData;
import com.fr.base.theme.FormTheme;
import com.fr.base.theme.TemplateThemeCompatible;
import com.fr.design.data.tabledata.paste.TableDataFollowingPasteUtils;
import com.fr.design.designer.creator.XCreator;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.mainframe.FormSelection;
import com.fr.design.mainframe.JForm;
import com.fr.design.mainframe.JTemplate;
import com.fr.form.ui.AbstractBorderStyleWidget;
import com.fr.form.ui.ChartEditor;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.Widget;
import com.fr.form.ui.container.WTitleLayout;
import com.fr.form.ui.widget.CRBoundsWidget;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.clipboard.impl.ChartEditorDuchampResource;
import com.fr.plugin.wysiwyg.clipboard.impl.ElementCaseEditorDuchampResource;
import com.fr.plugin.wysiwyg.clipboard.transform.WidgetAdapterFactory;
import com.fr.plugin.wysiwyg.component.helper.JSONWidgetHelper;
import com.fr.plugin.wysiwyg.preview.jxbrowser.javacalljs.JavaCallJSBridgeProvider;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class FvsClipboard {

    /**
     * Holder idiom: the single instance is created when getInstance first loads this nested class.
     */
    private static class Holder {
        private static final FvsClipboard HOLDER = new FvsClipboard();
    }

    public static FvsClipboard getInstance() {
        return Holder.HOLDER;
    }

    private FvsClipboard() {
    }

    /**
     * Keyed by ".ec" names for element cases and chart file names for charts; replaced by every
     * copy that yields widgets, so only the last such copy can be pasted.
     */
    private final Map<String, DuchampResource> duchampResourceMap = new HashMap<>();
    /**
     * JSON of the last copy that found no bridge to receive it; updateDuchampClipboardIFNeed
     * delivers it and then clears it, so each snapshot is sent once.
     */
    private String frmWidgetSnapshot;

    /**
     * Only a FormSelection is handled, and any other object is ignored. A copy that yields no
     * element case or chart widget leaves the bridge, snapshot and resource map as they were. The
     * JSON has the shape {widgets: [...], widgetsResource: {files: [...]}}.
     */
    public void copyFRMWidgets(Object o) {
        if (o instanceof FormSelection) {
            Pair<JSONArray, JSONArray> result = transformFrmWidget((FormSelection) o, false);
            if (result.getFirst().size() > 0) {
                JSONObject jsonObject = new JSONObject()
                        .put("widgets", result.getFirst())
                        .put("widgetsResource", new JSONObject()
                                .put("files", result.getSecond())
                        );
                JavaCallJSBridgeProvider javaCallJSBridgeProvider = DesignerUtils.getAnyJavaCallJSBridge();
                if (javaCallJSBridgeProvider == null) {
                    //返回null 表示java侧已无法持有javaCallJSBridge,则将剪切板内容保存下来
                    frmWidgetSnapshot = jsonObject.toString();
                } else {
                    //还持有javaCallJSBridge,直接更新剪切板
                    javaCallJSBridgeProvider.updateDuchampClipboard4FRM(jsonObject.toString());
                }
            }

        }
    }

    /**
     * Writes every stored resource into the current template. Each pair maps a resource key, such
     * as "<id>.ec" or a chart file name, to the target passed to that resource; a key without a
     * pair gets an empty target. HashMap order decides the run order. The first resource that
     * returns false stops the loop with false, and files already written by earlier resources stay
     * in place.
     */
    public boolean pasteFRMWidgets(List<Pair<String, String>> pairs) {
        JDuchamp current = DesignerUtils.getCurrentJDuchamp();
        String tplCachePath = ((DuchampTemplate) current.getTarget()).getTplPath();
        Map<String, String> pairMap = new HashMap<>();
        pairs.forEach(pair -> pairMap.put(pair.getFirst(), pair.getSecond()));
        Pair<Map<String, String>, Map<String, String>> pair = DesignerUtils.getJavaCallJSBridge().getWidget4ECLink();
        // A copy, so changes the resources make to this map don't reach the map held in the
        // returned pair.
        Map<String, String> widgetRelateMap = new HashMap<>(pair.getFirst());
        for (Map.Entry<String, DuchampResource> entry : duchampResourceMap.entrySet()) {
            DuchampResource resource = entry.getValue();
            // Null values, which addDuchampResource can store, are skipped.
            if (resource != null) {
                boolean result = resource.copy(tplCachePath, pairMap.getOrDefault(entry.getKey(), StringUtils.EMPTY), widgetRelateMap);
                if (!result) {
                    FineLoggerFactory.getLogger().error("paste frm widget {} error", entry.getKey());
                    return false;
                }
            }
        }
        // Resources stay in the map after a paste, so the same copy can be pasted more than once.
        return true;
    }


    /**
     * Pushes the pending snapshot, if any, to a bridge that is available again, and clears it so
     * it isn't sent twice.
     */
    public void updateDuchampClipboardIFNeed(JavaCallJSBridgeProvider javaCallJSBridgeProvider) {
        if (StringUtils.isNotEmpty(frmWidgetSnapshot)) {
            javaCallJSBridgeProvider.updateDuchampClipboard4FRM(frmWidgetSnapshot);
            frmWidgetSnapshot = null;
        }
    }

    /**
     * Adds or replaces the resource under id; it stays until the next copy that yields widgets
     * clears the map.
     */
    public void addDuchampResource(String id, DuchampResource duchampResource) {
        duchampResourceMap.put(id, duchampResource);
    }

    /**
     * Builds the clipboard pair: the first array holds one [widgetID, [widgetJSON]] entry per
     * copied widget, the second holds the resource file info of all of them. Unless useFvsTheme is
     * set, it only works while a JForm is being edited, and a form theme is applied only in that
     * case. Only titled layouts whose body is an element case or chart editor are copied; others
     * are dropped silently. Creators are read from last to first, so entries come out in reverse
     * array order.
     */
    public Pair<JSONArray, JSONArray> transformFrmWidget(FormSelection selection, boolean useFvsTheme) {
        JSONArray widgetsResult = new JSONArray();
        JSONArray widgetFileResourceResult = new JSONArray();
        JTemplate jTemplate = HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
        if (!(jTemplate instanceof JForm) && !useFvsTheme) {
            return new Pair<>(widgetsResult, widgetFileResourceResult);
        }
        FormTheme formTheme = null;
        if (jTemplate instanceof JForm) {
            formTheme = (FormTheme) ((JForm) jTemplate).getTemplateTheme();
        }
        if (selection != null && selection.getSelectedCreators() != null) {
            // Resources of the previous copy are dropped only when this selection yields widgets.
            Map<String, DuchampResource> newResources = new HashMap<>();
            XCreator[] selectedCreators = selection.getSelectedCreators();
            int size = selectedCreators.length;

            for (int i = size - 1; i >= 0; --i) {
                XCreator xCreator = selectedCreators[i];

                try {
                    // Works on a clone with a fresh id, so the copy doesn't reuse the source
                    // widget's id.
                    Widget widget = (Widget) xCreator.toData().clone();
                    resetName(widget);
                    if (widget.acceptType(WTitleLayout.class) && ((WTitleLayout) widget).getBodyBoundsWidget().getWidget().acceptType(ElementCaseEditor.class)) {
                        ElementCaseEditor editor = (ElementCaseEditor) ((WTitleLayout) widget).getBodyBoundsWidget().getWidget();
                        Map<String, TableData> tableDatas = TableDataFollowingPasteUtils.transferWidgetArray2TableDataMap(new Widget[]{widget});
                        DuchampResource duchampResource = new ElementCaseEditorDuchampResource(editor, tableDatas, useFvsTheme);//描述对象资源的复制
                        // The key is the new widget id plus ".ec"; pasteFRMWidgets looks up this
                        // resource's target by the same key.
                        newResources.put(widget.getWidgetID() + ".ec", duchampResource);
                        // The editor object is shared with the resource created above, so a theme
                        // applied during conversion also reaches what that resource later writes.
                        Pair<JSONArray, JSONArray> result = convertFormWidget2FVSWidget(new CRBoundsWidget(widget, new Rectangle(xCreator.getBounds())), formTheme, editor);
                        widgetsResult.add(result.getFirst());
                        widgetFileResourceResult.addAll(result.getSecond());
                    } else if (widget.acceptType(WTitleLayout.class) && ((WTitleLayout) widget).getBodyBoundsWidget().getWidget().acceptType(ChartEditor.class)) {
                        ChartEditor editor = (ChartEditor) ((WTitleLayout) widget).getBodyBoundsWidget().getWidget();
                        Map<String, TableData> tableDatas = TableDataFollowingPasteUtils.transferWidgetArray2TableDataMap(new Widget[]{widget});
                        DuchampResource duchampResource = new ChartEditorDuchampResource(editor, tableDatas, useFvsTheme);//描述对象资源的复制
                        // Chart resources are keyed by the chart file name derived from the new
                        // widget id.
                        newResources.put(JSONWidgetHelper.getChartFileNameFromID(widget.getWidgetID()), duchampResource);
                        Pair<JSONArray, JSONArray> result = convertFormWidget2FVSWidget(new CRBoundsWidget(widget, new Rectangle(xCreator.getBounds())), formTheme, editor);
                        widgetsResult.add(result.getFirst());
                        widgetFileResourceResult.addAll(result.getSecond());
                    }
                } catch (CloneNotSupportedException e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }

            }
            // Old resources are replaced only when something was copied, so an empty result keeps
            // the previous clipboard pasteable.
            if (widgetsResult.size() > 0) {
                clearClipboard();
                duchampResourceMap.putAll(newResources);
            }
        }

        return new Pair<>(widgetsResult, widgetFileResourceResult);
    }

    /**
     * 复制时，重新设置widget的名字
     *
     * @param widget
     */
    private void resetName(Widget widget) {
        // One UUID goes to both the title layout and the editor it wraps, so both carry the same
        // id.
        String widgetName = UUID.randomUUID().toString();
        widget.setWidgetID(widgetName);
        if (widget.acceptType(WTitleLayout.class)) {
            ((WTitleLayout) widget).getBodyBoundsWidget().getWidget().setWidgetID(widgetName);
        }
    }

    /**
     * Converts one bounded widget to FVS JSON and returns [widgetID, [widgetJSON]] together with
     * the adapter's resourceInfos. When a theme is given, it is applied to the editor before the
     * adapter runs, and for a chart also to its chart collection.
     */
    private Pair<JSONArray, JSONArray> convertFormWidget2FVSWidget(CRBoundsWidget crBoundsWidget, @Nullable FormTheme formTheme, AbstractBorderStyleWidget borderStyleWidget) {
        Widget widget = crBoundsWidget.getWidget();
        Rectangle rec = crBoundsWidget.getBounds();
        if (formTheme != null) {
            borderStyleWidget.onTemplateUsingThemeChange(formTheme, TemplateThemeCompatible.ABSENT);
            if (borderStyleWidget instanceof ChartEditor) {
                ((ChartEditor) borderStyleWidget).getChartCollection().onTemplateUsingThemeChange(formTheme, TemplateThemeCompatible.ABSENT);
            }
        }

        JSONObject jsonObject = WidgetAdapterFactory.getWidgetAdapter(widget).createJSONObject(JSONArray.create());
        JSONObject widgetJSON = jsonObject.optJSONObject("widget");
        JSONArray resourceInfos = jsonObject.optJSONArray("resourceInfos");
        // states places the widget at its form bounds, and matrix is an affine transform with no
        // scale or rotation and a translation of (x, y). For bounds x=40, y=20, width=300,
        // height=200 this gives top 20, left 40 and matrix [1, 0, 0, 1, 40, 20].
        widgetJSON.put("states", JSONObject.create()
                .put("top", rec.y)
                .put("left", rec.x)
                .put("width", rec.width)
                .put("height", rec.height)
                .put("matrix", new JSONArray(ArrayUtils.toList(1, 0, 0, 1, rec.x, rec.y))));
        JSONArray ja = new JSONArray();
        ja.put(widget.getWidgetID());
        ja.put(JSONArray.create().put(widgetJSON));
        Pair<JSONArray, JSONArray> result = new Pair<>();
        result.setFirst(ja);
        result.setSecond(resourceInfos);
        return result;
    }

    private void clearClipboard() {
        duchampResourceMap.clear();
    }
}
