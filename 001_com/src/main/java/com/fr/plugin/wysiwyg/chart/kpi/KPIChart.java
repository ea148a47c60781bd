/*
 * Holds a KPI card chart: the base chart settings plus a KPIGraphic of display options, which are
 * read, written, cloned, hashed and compared together. createAttributeConfig turns the KPI data
 * fields into attribute JSON with type, title, parallel name and value arrays, refresh interval,
 * graphic options, background and link settings. When the name font is automatic, the name text
 * color comes from the first background found. The search goes from the chart's own background to
 * the form widget or form body, or to the report sheet found through the request's session, and
 * ends at a fixed default color.
 */
package com.fr.plugin.wysiwyg.chart.kpi;

import com.fr.base.background.ColorBackground;
import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.base.chart.result.WebChartIDInfo;
import com.fr.chart.ChartWebPara;
import com.fr.chart.ChartWebParaProvider;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.form.main.Form;
import com.fr.form.ui.RichStyleWidgetProvider;
import com.fr.form.ui.Widget;
import com.fr.form.ui.container.WBorderLayout;
import com.fr.form.ui.container.WFitLayout;
import com.fr.general.Background;
import com.fr.general.GeneralUtils;
import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.main.workbook.PageRWorkBook;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.report.report.PageReport;
import com.fr.report.worksheet.PageRWorkSheet;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import com.fr.web.core.FormSessionIDInfor;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.TemplateSessionIDInfo;
import com.fr.web.core.WidgetSessionIDInfor;

import java.awt.Color;
import java.util.List;

@EnableMetrics
public class KPIChart extends AbstractECharts {

    /**
     * Sent as the type field of the attribute JSON, and KPIElectronChart overrides it with its own
     * value.
     */
    protected String getType() {
        return "kpi1";
    }

    /**
     * kpi参数
     */
    private KPIGraphic KPIGraphic = new KPIGraphic();

    public KPIGraphic getKPIGraphic() {
        return KPIGraphic;
    }

    public void setKPIGraphic(KPIGraphic KPIGraphic) {
        this.KPIGraphic = KPIGraphic;
    }

    public KPIChart() {
        // Each new card starts with a color background, so addNameColor stops at the chart's own
        // background until that background is set to null.
        setBackground(ColorBackground.getInstance(new Color(22, 21, 56)));
    }

    @Override
    protected String demoImagePath() {
        return InterProviderFactory.getProvider().getLocText("Fine-Plugin_Server_DEMO_Image_Path_KPI1");
    }

    public void readXML(XMLableReader reader) {
        // The graphic is read after the base attributes and written in the same order in writeXML,
        // so both sides must stay in step.
        super.readXML(reader);
        getKPIGraphic().readXML(reader);
    }

    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        getKPIGraphic().writeXML(writer);
    }

    public KPIChart clone() throws CloneNotSupportedException {
        KPIChart result = (KPIChart) super.clone();
        if (getKPIGraphic() != null) {
            result.setKPIGraphic(getKPIGraphic().clone());
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Mixes the graphic's hash into the base hash, in line with equals, which also requires
        // equal graphics.
        return super.hashCode() + AssistUtils.hashCode(this.getKPIGraphic());
    }

    @Override
    public boolean equals(Object ob) {
        return super.equals(ob)
                && ob instanceof KPIChart
                && AssistUtils.equals(this.getKPIGraphic(), ((KPIChart) ob).getKPIGraphic());
    }

    @Override
    public JSONObject createAttributeConfig(ChartWebParaProvider chartWebPara) throws JSONException {
        JSONObject jsonObject = super.createAttributeConfig(chartWebPara);
        // A chart with no KPI field collection yet gets a new one, so the code below needs no null
        // check.
        KPIColumnFieldCollection dataConfig = getFieldCollection(KPIColumnFieldCollection.class);
        dataConfig = dataConfig == null ? new KPIColumnFieldCollection() : dataConfig;
        JSONArray names = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        JSONArray values = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        List<Object> displayList = dataConfig.getDisplay().getValues();
        List<Object> valueList = dataConfig.getValue().getValues();
        jsonObject.put("type", getType());
        jsonObject.put("title", dataConfig.getName());
        int len = valueList.size();
        // Only values that convert to a number are kept, each with the display entry at the same
        // index, so the two arrays stay aligned. For example, if the second of three values
        // converts to null, names gets display entries 0 and 2.
        for (int i = 0; i < len; i++) {
            Number value = GeneralUtils.objectToNumberReturnNull(valueList.get(i));
            if (value != null) {
                names.put(BigScreenJSONHelper.getStringData(displayList, i));
                values.put(value);
            }
        }
        jsonObject.put("names", names);
        jsonObject.put("values", values);
        jsonObject.put("interval", getAutoLink().getInterval());
        getKPIGraphic().addJSON(dataConfig, jsonObject);
        addBackgroundJSON(jsonObject);
        // The nameFontColor entry is only added while the name font is automatic, and never
        // otherwise.
        if (getKPIGraphic().getNameFont().isAuto()) {
            addNameColor(jsonObject, chartWebPara);
        }
        addAutoLinkJSON(jsonObject, chartWebPara);
        return jsonObject;
    }

    @Override
    @Focus(id = "com.fr.plugin.chart.kpi1.preview", text = "preview shine kpi chart", source = Original.PLUGIN)
    protected void recordPreview() {

    }

    protected void addNameColor(JSONObject jsonObject, ChartWebParaProvider para) throws JSONException {
        // The chart's own background wins whenever it is non-null, which also means the session
        // lookup below never runs in that case.
        if (addNameColor(jsonObject, getBackground())) {
            return;
        }
        WebChartIDInfo idInfo = ((ChartWebPara) para).getChartIDInfo();
        int sheetIndex = idInfo.getSheetIndex();
        String chartID = idInfo.getName();
        String ecName = idInfo.getEcName();
        // The text before the first "__" of the chart ID is used as the widget name in the last
        // branch. For example, "chart1__0" gives "chart1".
        String chartName = chartID.split("__")[0];
        String sessionID = para.getHTTPRequestParameter("sessionID");
        TemplateSessionIDInfo sessionIDInfor = (TemplateSessionIDInfo) SessionPoolManager.getSessionIDInfor(sessionID, TemplateSessionIDInfo.class);
        // For an ID starting with Cells__, the form lookup by ecName is tried first and then the
        // report sheet. For Float__ only the report sheet is tried, and any other ID is looked up
        // as a form widget.
        if (chartID.startsWith("Cells__")) {
            if (sessionIDInfor instanceof FormSessionIDInfor && addFormColor((FormSessionIDInfor) sessionIDInfor, jsonObject, ecName)) {
                return;
            }
            if (sessionIDInfor instanceof ReportSessionIDInfor && addCPTColor((ReportSessionIDInfor) sessionIDInfor, jsonObject, sheetIndex)) {
                return;
            }
        } else if (chartID.startsWith("Float__")) {
            if (sessionIDInfor instanceof ReportSessionIDInfor && addCPTColor((ReportSessionIDInfor) sessionIDInfor, jsonObject, sheetIndex)) {
                return;
            }
        } else {
            if (addFormColor((WidgetSessionIDInfor) sessionIDInfor, jsonObject, chartName)) {
                return;
            }
        }
        // 都没有设置 采用默认颜色
        addDefaultNameColor(jsonObject);
    }

    private boolean addCPTColor(ReportSessionIDInfor sessionIDInfor, JSONObject jsonObject, int sheetIndex) throws JSONException {
        // The same sheet index selects both the workbook to show and the page report within it.
        // Anything other than a PageRWorkBook holding a PageRWorkSheet with a background gives
        // false, so the caller moves on.
        ResultWorkBook resultWorkBook = sessionIDInfor.getWorkBook2Show(sheetIndex);
        if (resultWorkBook instanceof PageRWorkBook) {
            PageRWorkBook pageRWorkBook = (PageRWorkBook) resultWorkBook;
            PageReport pageReport = pageRWorkBook.getPageReport(sheetIndex);
            if (pageReport instanceof PageRWorkSheet) {
                PageRWorkSheet sheet = (PageRWorkSheet) pageReport;
                if (sheet.getReportSettings() != null && addNameColor(jsonObject, sheet.getReportSettings().getBackground())) {
                    // 设置了CPT的背景
                    return true;
                }
            }
        }
        return false;
    }

    private boolean addFormColor(WidgetSessionIDInfor sessionIDInfor, JSONObject jsonObject, String widgetName) throws JSONException {
        if (sessionIDInfor == null) {
            return false;
        }
        if (!(sessionIDInfor.getForm() instanceof Form)) {
            return false;
        }
        Form form = (Form) sessionIDInfor.getForm();
        Widget widget = form.getWidgetByName(widgetName);

        // Only widgets with a rich style are checked. For any other widget, or one not found by
        // name, the form body is skipped too and false is returned.
        if (!(widget instanceof RichStyleWidgetProvider)) {
            return false;
        }
        RichStyleWidgetProvider styleWidgetProvider = (RichStyleWidgetProvider) widget;
        if (styleWidgetProvider.getBorderStyle() != null && addNameColor(jsonObject, styleWidgetProvider.getBorderStyle().getBackground())) {
            // 设置了表单控件的背景
            return true;
        }
        // The form body is only tried when the widget's border style or its background is null.
        if (addFormBodyColor(jsonObject, form)) return true;

        return false;
    }

    private boolean addFormBodyColor(JSONObject jsonObject, Form form) throws JSONException {
        // The body counts only when the form's container is a border layout whose Center widget is
        // a fit layout. Any other layout gives false.
        if (form.getContainer() instanceof WBorderLayout) {
            WBorderLayout container = (WBorderLayout) form.getContainer();
            Widget center = container.getLayoutWidget("Center");
            if (center != null && center instanceof WFitLayout) {
                // 设置了表单body的背景
                if (addNameColor(jsonObject, ((WFitLayout) center).getBackground())) return true;
            }
        }
        return false;
    }

    private void addDefaultNameColor(JSONObject jsonObject) throws JSONException {
        // Used both when no background is found anywhere and when the background that was found is
        // not a plain color.
        jsonObject.put("nameFontColor", "rgb(21,21,56)");
    }

    /**
     * 设置文字颜色
     */
    private boolean addNameColor(JSONObject jsonObject, Background background) throws JSONException {
        // Returns true for any non-null background, even one that is not a color, so the search
        // stops at the first background found. Only a null background lets the caller keep
        // looking.
        if (background != null && background instanceof ColorBackground) {
            // 颜色背景 文字取背景色
            jsonObject.put("nameFontColor", ToJSONUtils.getStringColor(((ColorBackground) background).getColor()));
            return true;
        } else if (background != null) {
            addDefaultNameColor(jsonObject);
            return true;
        }
        return false;
    }

    /**
     * A color background is sent as a color with the chart alpha applied; other backgrounds are
     * not sent.
     */
    private void addBackgroundJSON(JSONObject jsonObject) throws JSONException {
        if (getBackground() instanceof ColorBackground) {
            jsonObject.put("background", ((JSONObject) JSONFactory.createJSON(JSON.OBJECT))
                    .put("type", "color")
                    .put("value", ToJSONUtils.getRGBAColorWithColorAndAlpha(((ColorBackground) getBackground()).getColor(), getAlpha())));
        }
    }

    @Override
    protected HyperLinkPara[] hyperLinkParas() {
        return HyperlinkParaFactory.KPI;
    }

    @Override
    public String getID() {
        return SubChartType.KPI_CARD_SHINE.getId();
    }

    @Override
    public void dealFormula(FormulaProcessor formulaProcessor) {
        super.dealFormula(formulaProcessor);
        // The graphic's piecewise settings can hold formulas too, so they get the same processor
        // after the base chart's formulas.
        getKPIGraphic().getPiecewiseConfig().dealFormula(formulaProcessor);
    }
}
