/*
 * Turns a report block widget into a "d-workbook-x" component. createInnerJSONObject adds to the
 * base JSON a default refresh setting, the PC and mobile fit states and a toolbar description. It
 * then lets the widget's refresh attributes override the default, registers the widget under its
 * JSON id as a resource in the context, and records attributes with no equivalent. The toolbar
 * helpers scan the widget's toolbar managers in order and mostly take position and background from
 * the first one that holds widgets.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.base.background.ColorBackground;
import com.fr.base.mobile.MobileFitAttrState;
import com.fr.form.stable.RefreshAttrProvider;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.ToolBar;
import com.fr.form.ui.Widget;
import com.fr.form.web.FormToolBarManager;
import com.fr.form.web.Location;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.ResourceWithData;
import com.fr.plugin.transform.adapter.AbstractBorderStyleWidgetAdapter;
import com.fr.plugin.transform.adapter.Constants;
import com.fr.plugin.transform.report.TransformReportUtils;
import com.fr.plugin.wysiwyg.common.UnCoreProcessHelper;
import com.fr.report.fit.ReportFitAttr;

public class ElementCaseEditorAdapter extends AbstractBorderStyleWidgetAdapter<ElementCaseEditor> {

    public ElementCaseEditorAdapter(ElementCaseEditor widget) {
        super(widget);
    }

    @Override
    public JSONObject createInnerJSONObject(ConvertContext context) {
        JSONObject jsonObject = super.createInnerJSONObject(context);
        //固定Refresh属性默认值
        jsonObject.put("refresh", JSONObject.create().put("open", false).put("interval", 6));
        jsonObject.put("props", JSONObject.create()
                .put("fitState", getFitStateInPC())
                .put("toolbar", getToolbarJSON()));
        jsonObject.put("mobile", JSONObject.create()
                .put("props", JSONObject.create()
                        .put("fitState", getFitStateInMobile())
                ));
        // Must run after the default refresh object is written, since it reads that object and
        // changes it in place; the default stays when the widget gives no usable refresh setting.
        createRefreshJSON(jsonObject.getJSONObject("refresh"));
        // Reads the id written by the base class, so this has to follow the super call.
        context.getResourceList().add(new ResourceWithData(jsonObject.getString("id"), widget));
        collectAttrConfigUnsupportedRules(context);
        return jsonObject;
    }


    /**
     * Each check that holds adds one rule with a message key and the attribute path: a height
     * restriction, and a mobile collapsed style that is in effect. Both checks run inside
     * UnCoreProcessHelper.doVoid.
     */
    private void collectAttrConfigUnsupportedRules(ConvertContext context) {
        UnCoreProcessHelper.getDefaultInstance().doVoid(() -> {
            if (widget.isHeightRestrict()) {
                TransformReportUtils.collectAttrConfigUnsupportedRule(context, widget, "Plugin-Transform_Report_Fun_M_003", "ElementCaseEditor.heightRestrict");
            }
            if (widget.getMobileCollapsedStyle() != null && widget.getMobileCollapsedStyle().isCollapsedWork()) {
                TransformReportUtils.collectAttrConfigUnsupportedRule(context, widget, "Plugin-Transform_Report_Fun_M_007","ElementCaseEditor.mobileCollapsedStyle.collapsedWork");
            }
        });
    }


    /**
     * Any enum constant beyond the four listed also gets 1, the same as HORIZONTAL.
     */
    private int getFitStateInMobile() {
        MobileFitAttrState verticalAttr = widget.getVerticalAttr();
        switch (verticalAttr) {
            case HORIZONTAL:
                return 1;
            case VERTICAL:
                return 6;
            case BIDIRECTIONAL:
                return 2;
            case NONE:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Builds two button groups from flags gathered over every item of every toolbar: one with page
     * navigation, and one with page export and simple export. For example, a toolbar with only an
     * "excel-menu" item enables both exports and leaves paging off.
     */
    private JSONObject getToolbarJSON() {
        JSONArray jsonArray = JSONArray.create();
        FormToolBarManager[] toolBarManagers = widget.getToolBars();
        JSONObject jsonObject = JSONObject.create().put("position", calToolbarPosition(toolBarManagers)).put("buttonGroups", jsonArray);
        boolean pageNavi = false;
        boolean excelOExport = false;
        boolean excelPExport = false;
        for (FormToolBarManager formToolBarManager : toolBarManagers) {
            ToolBar toolBar = formToolBarManager.getToolBar();
            for (int i = 0; i < toolBar.getWidgetSize(); i++) {
                // This local shadows the adapter's widget field; it is the toolbar item being
                // checked.
                Widget widget = toolBar.getWidget(i);
                if (ComparatorUtils.equals("page-navi", widget.getXType())) {
                    pageNavi = true;
                } else if (ComparatorUtils.equals("export-excel-ori", widget.getXType())) {
                    excelOExport = true;
                } else if (ComparatorUtils.equals("export-excel-page", widget.getXType())) {
                    excelPExport = true;
                } else if (ComparatorUtils.equals("excel-menu", widget.getXType())) {
                    excelOExport = true;
                    excelPExport = true;
                }
            }
        }
        Background background = getToolbarBackground(toolBarManagers);
        // Only a solid color background is written, as a hex string; any other background or null
        // leaves toolbarBackground out.
        if (background instanceof ColorBackground) {
            jsonObject.put("toolbarBackground", GeneralTransformUtils.getColorHexString(((ColorBackground) background).getColor()));
        }
        jsonArray.put(JSONArray.create().put(JSONObject.create().put("type", "page").put("enable", pageNavi)));
        jsonArray.put(JSONArray.create().put(JSONObject.create().put("type", "pageExport").put("enable", excelPExport)).put(JSONObject.create().put("type", "simpleExport").put("enable", excelOExport)));
        return jsonObject;
    }

    /**
     * With exactly one manager its background is used even if that toolbar is empty; with several,
     * the first toolbar holding widgets decides; if none holds widgets, or the array is empty, the
     * result is null.
     */
    public static Background getToolbarBackground(FormToolBarManager[] toolBarManagers) {
        if (toolBarManagers.length == 1) {
            return toolBarManagers[0].getToolBar().getBackground();
        }
        for (FormToolBarManager toolBarManager : toolBarManagers) {
            if (toolBarManager.getToolBar().getWidgetSize() > 0) {
                return toolBarManager.getToolBar().getBackground();
            }
        }
        return null;
    }

    /**
     * Only toolbars that hold widgets count. An embedded one with position 1 gives "top" and any
     * other position "bottom"; a non-embedded location is skipped and the search goes on, and with
     * no match the answer is "top".
     */
    public static String calToolbarPosition(FormToolBarManager[] toolBarManagers) {
        for (FormToolBarManager toolBarManager : toolBarManagers) {
            if (toolBarManager.getToolBar().getWidgetSize() > 0) {
                Location location = toolBarManager.getToolBarLocation();
                if (location instanceof Location.Embed) {
                    return ((Location.Embed) location).getPosition() == 1 ? "top" : "bottom";
                }
            }
        }
        return "top";
    }

    /**
     * 将控件的刷新属性写入 refresh 配置
     */
    private JSONObject createRefreshJSON(JSONObject jsonObject) {
        // Refresh is switched on only when the state is non-zero and the interval is positive; for
        // example state 1 with interval 30 writes interval {type second, value 30} and sets open
        // to the string "true". Otherwise the object keeps its defaults.
        RefreshAttrProvider refreshAttrProvider = widget.getRefreshAttr();
        if (refreshAttrProvider != null) {
            JSONObject refreshAttrJSON = refreshAttrProvider.createJSONConfig();
            int state = refreshAttrJSON.getInt("state");
            if (state != 0 && refreshAttrJSON.getInt("interval") > 0) {
                jsonObject.put("interval", JSONObject.create().put("type", "second").put("value", refreshAttrJSON.getInt("interval"))).put("open", "true");
            }
        }
        return jsonObject;
    }

    private int getFitStateInPC() {
        ReportFitAttr reportFitAttr = widget.getReportFitAttr();
        // Without fit attributes the PC fit state defaults to 3.
        return reportFitAttr == null ? 3 : reportFitAttr.fitStateInPC();
    }


    @Override
    protected String getStandardJSONString() {
        return Constants.ELEMENT_CASE_EDITOR;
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
