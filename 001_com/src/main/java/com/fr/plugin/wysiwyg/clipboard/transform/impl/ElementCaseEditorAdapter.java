/*
 * Converts a report element-case widget. On top of the bordered-widget JSON it adds a refresh
 * block, the PC fit state and a toolbar description, then wraps the result with the resource list.
 * The refresh block starts closed with interval 6 and is overwritten only when the widget's own
 * refresh settings are active.
 */
package com.fr.plugin.wysiwyg.clipboard.transform.impl;

import com.fr.form.stable.RefreshAttrProvider;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.ToolBar;
import com.fr.form.ui.Widget;
import com.fr.form.web.FormToolBarManager;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.report.fit.ReportFitAttr;

public class ElementCaseEditorAdapter extends AbstractBorderStyleWidgetAdapter<ElementCaseEditor> {

    public ElementCaseEditorAdapter(ElementCaseEditor widget) {
        super(widget);
    }

    @Override
    public JSONObject createJSONObject(JSONArray resourceInfos) {
        JSONObject result = JSONObject.create();
        // The props object here comes from the parent and holds configFile; the statements below
        // extend that same object with fitState and toolbar.
        JSONObject widget = super.createJSONObject(resourceInfos);
        //默认关闭定时刷新
        widget.put("refresh", JSONObject.create().put("open", false).put("interval", 6));
        //自适应状态和工具栏
        widget.put("props",
                widget.optJSONObject("props")
                        .put("fitState", getFitStateInPC())
                        .put("toolbar", getToolbarJSON()));
        // Runs after the defaults are set so it can overwrite them in place. State 1 with interval
        // 30 gives interval {type second, value 30} and open "true", while state 0 or interval 0
        // keeps the defaults.
        createRefreshJSON(widget.getJSONObject("refresh"));
        result.put("widget", widget);
        result.put("resourceInfos", resourceInfos);
        return result;
    }

    @Override
    protected String getSuffix() {
        return ".ec";
    }

    /**
     * Scans every toolbar item by xType. page-navi enables paging, export-excel-ori the simple
     * export, export-excel-page the page export, and excel-menu both exports. The result always
     * has position top and two button groups, [page] and [pageExport, simpleExport]. With only
     * page-navi present, page is enabled and both exports are disabled.
     */
    private JSONObject getToolbarJSON() {
        JSONArray jsonArray = JSONArray.create();
        JSONObject jsonObject = JSONObject.create().put("position", "top").put("buttonGroups", jsonArray);
        FormToolBarManager[] toolBarManagers = widget.getToolBars();
        boolean pageNavi = false;
        boolean excelOExport = false;
        boolean excelPExport = false;
        for (FormToolBarManager formToolBarManager : toolBarManagers) {
            ToolBar toolBar = formToolBarManager.getToolBar();
            for (int i = 0; i < toolBar.getWidgetSize(); i++) {
                // Inside the loop, this local widget is the toolbar item and hides the adapted
                // editor field.
                Widget widget = toolBar.getWidget(i);
                if (ComparatorUtils.equals("page-navi", widget.getXType())) {
                    pageNavi = true;
                } else if (ComparatorUtils.equals("export-excel-ori", widget.getXType())) {
                    excelOExport = true;
                } else if (ComparatorUtils.equals("export-excel-page", widget.getXType())) {
                    excelPExport = true;
                } else if (ComparatorUtils.equals("excel-menu", widget.getXType())) {
                    excelPExport = true;
                    excelOExport = true;
                }
            }
        }
        jsonArray.put(JSONArray.create().put(JSONObject.create().put("type", "page").put("enable", pageNavi)));
        jsonArray.put(JSONArray.create()
                .put(JSONObject.create().put("type", "pageExport").put("enable", excelPExport))
                .put(JSONObject.create().put("type", "simpleExport").put("enable", excelOExport))
        );
        return jsonObject;
    }

    private JSONObject createRefreshJSON(JSONObject jsonObject) {
        RefreshAttrProvider refreshAttrProvider = widget.getRefreshAttr();
        if (refreshAttrProvider != null) {
            JSONObject refreshAttrJSON = refreshAttrProvider.createJSONConfig();
            int state = refreshAttrJSON.getInt("state");
            if (state != 0) {
                if (refreshAttrJSON.getInt("interval") > 0) {
                    jsonObject.put("interval",
                            JSONObject.create().put("type", "second").put("value", refreshAttrJSON.getInt("interval")))
                            .put("open", "true");
                }
            }
        }
        return jsonObject;

    }

    private int getFitStateInPC() {
        ReportFitAttr reportFitAttr = widget.getReportFitAttr();
        // Without fit attributes, the fit state defaults to 3.
        return reportFitAttr == null ? 3 : reportFitAttr.fitStateInPC();
    }

    @Override
    protected String getType() {
        return "d-workbook-x";
    }

    @Override
    protected String getWidgetType() {
        return "text";
    }
}
