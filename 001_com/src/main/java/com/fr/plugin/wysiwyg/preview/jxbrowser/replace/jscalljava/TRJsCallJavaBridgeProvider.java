/*
 * Declares the methods the page's JavaScript may call for table replacement; JsAccessible exposes
 * them to script. Implementations either return JSON text or act on the current template.
 * recordFocusPoint is a shared default method: it turns the script object into a map, reads its id
 * entry, turning null into an empty string, and saves the focus point against the current
 * JDuchamp.
 */
package com.fr.plugin.wysiwyg.preview.jxbrowser.replace.jscalljava;

import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.JSCallJavaBridgeHelper;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;

import java.util.Map;

/**
 * 供js调用的java方法
 */
@JsAccessible
public interface TRJsCallJavaBridgeProvider {

    /**
     * js 调用java方法，获取多个表头
     */
    String getTableInfos(String allTables);

    /**
     * js 调用java方法，获取所有表格
     */
    String getAllTables();

    /**
     * js 调用java方法，获取用到的表格
     */
    String getUseTables();

    /**
     * js 调用java方法，获取选中的表格
     */
    String getSelectTables();

    /**
     * js 调用java方法，预览表格数据
     */
    void previewTable(String tableName);

    /**
     * js 调用java方法，替换表格
     */
    void replaceTables(String tableMap);

    /**
     * js 调用java方法，获取数据集类型
     */
    String getTableDataTypes();

    /**
     * js 调用java方法，新增数据集
     */
    void newTableData(String type, JsFunction callback);

    /**
     * 关闭对话框
     */
    void closeDialog();

    /**
     * 记录下焦点数据的位置，比如组件id、单元格坐标、轴id、图表id等
     */
    @JsAccessible
    default void recordFocusPoint(JsObject jsObject){
        Map<?, ?> map = JSCallJavaBridgeHelper.jsObject2Map(jsObject);
        Object id = map.get("id");
        // An object without an id is still saved under the empty-string id, together with its full
        // map.
        String focusPointId = id == null ? "" : id.toString();
        JDuchamp jDuchamp = DesignerUtils.getCurrentJDuchamp();
        DesignerUtils.saveFocusPoint(focusPointId, map, jDuchamp);
    }

}
