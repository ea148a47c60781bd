package com.fr.plugin.wysiwyg.preview.jxbrowser.javacalljs;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.theme.ThemeConfig;
import com.fr.plugin.wysiwyg.web.bean.theme.ThemeChartWidgetContent;
import com.fr.stable.collections.combination.Pair;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.List;
import java.util.Map;

/**
 * Java方法调用JS的接口，更利于 webReport/designer 继承、复用
 *
 */
@SuppressWarnings("all")
public interface JavaCallJSBridgeProvider<O, F> {
    /**
     * 注册 Ipc 方法
     * @param ipcImpl 方法体
     */
    void registerIpc(O ipcImpl);

    /**
     * 附加注册画图的相关方法
     * @param chartBuilderObj
     */
    void registerEditingChart(O chartBuilderObj);

    /**
     * 注册 CPT 版本的变更
     * @param function
     */
    void registerCPTVersionChangeFunction(F function);

    /**
     * 注册当前编辑的画板对象
     * @param editingWidget
     */
    void registerEditingWidget(O editingWidget);

    /**
     * 返回窗口是否已经被销毁了
     * 主要是为了安全，基于JS的方法对象不能留着用的，必须用临时的，故增加个方法
     * @return
     */
    boolean isDisposed();

    /**
     * Renames the widget that is being edited.
     */
    void rename(String widgetName);

    /**
     * 重新加载与环境相关的 JS
     */
    void reloadEnv(String templatePostPath, String corsRequestPath);

    /**
     * 数据源树 up-down 数据同步
     * @param filename
     * @param config
     */
    void syncData2Server(String filename, String config);

    /**
     * 获取当前的 session id，不同环境会话的获取方式各自不同
     * @return session id
     */
    String getSessionID();

    /**
     * 获得当前故事的背景颜色
     * @return 背景颜色
     */
    Color currentStoryBack();

    /**
     * 获取当前模板的主题，是否是暗色
     *
     * @return true 若是暗色主题（深色模式）
     */
    boolean isDark();

    /**
     * 当前板块状态是否有修改
     *
     * @return true 若有修改
     */
    boolean storeIsChanged();

    /**
     * 模板修改变更通知
     *
     * @param flag @link#storeIsChanged
     */
    void fireTplModified(boolean flag);

    /**
     * 获取当前板块信息
     *
     * @return 板块信息
     */
    String currentStore();

    /**
     * Returns the current focus point as JSON.
     */
    JSONObject currentFocusPoint();

    /**
     * 设计器或服务器获取元数据信息
     * @return 设计器或服务器获取元数据信息
     */
    String getResourceDetails();

    /**
     * 出入参信息，给自定义组件用的
     * @param triggers
     */
    void setCustomChartWidgetTriggers(JSONArray triggers);


    /**
     * 当前组件在画布编辑，触发一次“请求数据”事件
     */
    void fireEditingWidgetOnChange();

    /**
     * 多端配置，设置模板版本
     */
    void setWorkBookVersion();

    /**
     * 设置组件信息
     *
     * @param chartCollection 组件的配置信息
     * @param widgetId storyid_widgetid
     */
    void setChartWidgetValue(ChartCollection chartCollection, String widgetId);

    /**
     * 获取配置界面的布局位置属性
     * Rectangle 是指图表选择界面的矩形大小
     * Float 是指屏幕显示缩放比例
     *
     * @return rectangle
     */
    Pair<Rectangle, Float> getChartConfigPanelRect();

    /**
     * 判断 IpcJSObject 参数实例是否可用
     * @param o 很有可能是本类(JavaCallJSBridgeProvider)的内部类，直接是 IpcJsObject 的实现方，也有可能是 设计器ipcJSObject
     * @return
     */
    boolean isAvailableJsObject(O o);

    /**
     * 设计器设置主题
     *
     * @param themeConfig 主题模型
     */
    void setTheme(ThemeConfig themeConfig);

    /**
     * 获取组件在画布中的位置和宽高，用户控制图表选择面板位置弹出
     *
     * @param widgetName 组件ID
     * @return 矩形
     */
    Rectangle getWidgetRectangle(String widgetName);

    /**
     * 获取当前工作簿下所有带追溯配置的电子表格组件信息
     * @return 组件信息 Pair<属性条件, 远程SQL>
     */
    Pair<Map<String, String>, Map<String, String>> getWidget4ECLink();

    /**
     * fr-m 刷新的内容写入剪切板，用于 duchamp fr-m内容插入chart/电子表格组件
     * @param frmTplJson fr-m json 模板
     */
    void updateDuchampClipboard4FRM(String frmTplJson);

    /**
     * 这个方法有两个作用，目前对这两个还没有进行区分
     * <p>
     * 1. 设计器中的模板在参数重新生成后推送重新计算 dataset。这包括 chart 重绘
     * 2. 设计器中的模板在参数设置变更后推送重新计算 dataset。这包括 chart 重绘
     *
     * @param jsonClientParam
     */
    void setParameterConfig(String jsonClientParam);
    
    /**
     * 模板变为可见时的回调
     */
    void onTemplateVisible();

    /**
     * 修改数据集名称
     * @param oldName
     * @param dsJson
     * @param modifyDataset
     */
    void changeDatasetName(String oldName, String dsJson, JSONObject modifyDataset);

    /**
     * 获取 chart 所使用过的表
     * @return
     */
    List<String> getUseTables();

    /**
     * 替换 chart 的表，只交互
     * @param tableJson
     * @return
     */
    boolean replaceTables(String tableJson);

    /**
     * 获取全局参数
     * @param relatedParameter
     * @return
     */
    Map<String,Object> getGlobalParameterValue(List<String> relatedParameter);

    /**
     * 获取相关的主题颜色
     * @return
     */
    JSONObject getThemeColors();

    /**
     * Returns the theme settings that apply to chart widgets.
     */
    ThemeChartWidgetContent getThemeChartConfig();

    /**
     * 从剪贴板粘贴组件到指定位置，默认不做处理
     * @param x 当前的 x 坐标
     * @param y 当前的 y 坐标
     */
    default void pasteWidgetFromClipboard(int x, int y) {
        // The empty body makes pasting a no-op for implementations that do not override it.
        ;
    }

    /**
     * Removes the component with the given ID.
     */
    void removeComponent( String compId);

    /**
     * 怎么获取当前的故事板块ID
     * @return storyId
     */
    String getCurrentStoryId();

    /**
     * Returns the precompute attributes as a string.
     */
    String getPrecomputeAttributes();
}
