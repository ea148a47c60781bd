/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.impl;

import com.fr.base.BaseFormula;
import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.ChartWebParaProvider;
import com.fr.chartx.attr.ChartProvider;
import com.fr.chartx.data.AbstractDataDefinition;
import com.fr.chartx.data.ChartDataDefinitionProvider;
import com.fr.data.TableReplacementEntity;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.js.NameJavaScriptGroup;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A chart whose data comes from a data definition. It keeps the definition, the auto refresh
 * settings and the hot-spot hyperlinks, reads and writes them as child elements, and starts the
 * attribute config that the page script receives.
 */
public abstract class AbstractChartWithData implements ChartProvider, XMLable {

    private ChartDataDefinitionProvider chartDataDefinition;
    private boolean refreshEnabled;
    private double autoRefreshTime;
    private NameJavaScriptGroup hotHyperlink;

    public abstract String getID();

    /** The parameters the chart hands to its hyperlinks; none by default. */
    protected HyperLinkPara[] hyperLinkParas() {
        return new HyperLinkPara[0];
    }

    public ChartDataDefinitionProvider getChartDataDefinition() {
        return chartDataDefinition;
    }

    public void setChartDataDefinition(ChartDataDefinitionProvider chartDataDefinition) {
        this.chartDataDefinition = chartDataDefinition;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public double getAutoRefreshTime() {
        return autoRefreshTime;
    }

    public void setAutoRefreshTime(double autoRefreshTime) {
        this.autoRefreshTime = autoRefreshTime;
    }

    public NameJavaScriptGroup getHotHyperlink() {
        return hotHyperlink;
    }

    public void setHotHyperlink(NameJavaScriptGroup hotHyperlink) {
        this.hotHyperlink = hotHyperlink;
    }

    /** The hyperlinks of a link key; the chart's hot-spot hyperlinks for every key by default. */
    public NameJavaScriptGroup getHotHyperlink(String linkKey) {
        return hotHyperlink;
    }

    /** For each hyperlink parameter, its name and the formula the link editor offers for it. */
    public Map<String, BaseFormula> getHyperLinkEditorMap() {
        Map<String, BaseFormula> map = new LinkedHashMap<String, BaseFormula>();
        for (HyperLinkPara para : hyperLinkParas()) {
            map.put(para.getName(), new BaseFormula(para.getFormulaContent()));
        }
        return map;
    }

    /** The start of the config the page script gets: the chart's id and its refresh settings. */
    public JSONObject createAttributeConfig(ChartWebParaProvider chartWebPara) throws JSONException {
        JSONObject config = new JSONObject();
        config.put("chartID", getID());
        if (refreshEnabled) {
            config.put("refreshTime", autoRefreshTime);
        }
        return config;
    }

    /** Whether the page script draws the chart without a glyph made on the server; true here. */
    public boolean isExecuteTypeWithOutGlyph(boolean oldMobileVersion) {
        return true;
    }

    /** An image of the given size with nothing drawn, for places that need a picture of the chart. */
    public Image toImage(int width, int height, int resolution, ChartWebParaProvider chartWebPara) {
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.dispose();
        return image;
    }

    public void dealFormula(FormulaProcessor formulaProcessor) {
        if (chartDataDefinition != null) {
            chartDataDefinition.dealFormula(formulaProcessor);
        }
    }

    public void addDataSetNames(Set<String> names) {
        if (chartDataDefinition != null) {
            chartDataDefinition.addDataSetNames(names);
        }
    }

    public void renameTableData(String oldName, String newName) {
        if (chartDataDefinition != null) {
            chartDataDefinition.renameTableData(oldName, newName);
        }
    }

    /** Replaces the data definition by the one the entities map it to, when there is one. */
    public void replaceTableData(List<TableReplacementEntity> entities) {
        if (chartDataDefinition != null) {
            ChartDataDefinitionProvider replaced = chartDataDefinition.createDefinition4Replace(entities);
            if (replaced != null) {
                chartDataDefinition = replaced;
            }
        }
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (!reader.isChildNode()) {
            return;
        }
        String tag = reader.getTagName();
        if ("ChartDefinition".equals(tag)) {
            XMLable definition = GeneralXMLTools.readXMLable(reader);
            if (definition instanceof ChartDataDefinitionProvider) {
                chartDataDefinition = (ChartDataDefinitionProvider) definition;
            }
        } else if ("RefreshAttr".equals(tag)) {
            refreshEnabled = reader.getAttrAsBoolean("enabled", false);
            autoRefreshTime = reader.getAttrAsDouble("time", 0);
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("RefreshAttr").attr("enabled", refreshEnabled).attr("time", autoRefreshTime).end();
        if (chartDataDefinition != null) {
            GeneralXMLTools.writeXMLable(writer, chartDataDefinition, "ChartDefinition");
        }
    }

    @Override
    public AbstractChartWithData clone() throws CloneNotSupportedException {
        AbstractChartWithData result = (AbstractChartWithData) super.clone();
        if (chartDataDefinition != null) {
            result.chartDataDefinition = (ChartDataDefinitionProvider) chartDataDefinition.clone();
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        AbstractChartWithData other = (AbstractChartWithData) o;
        return refreshEnabled == other.refreshEnabled && Double.compare(autoRefreshTime, other.autoRefreshTime) == 0
                && Objects.equals(chartDataDefinition, other.chartDataDefinition);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), refreshEnabled, autoRefreshTime, chartDataDefinition);
    }

    /** The field collection of the data definition when it is of the type, else null. */
    public <T> T getFieldCollection(Class<T> type) {
        if (chartDataDefinition instanceof AbstractDataDefinition) {
            return ((AbstractDataDefinition) chartDataDefinition).getColumnFieldCollection(type);
        }
        return null;
    }

    /** The data definition when it is of the type, else null. */
    public <T> T getChartDataDefinition(Class<T> type) {
        return type.isInstance(chartDataDefinition) ? type.cast(chartDataDefinition) : null;
    }

    public NameJavaScriptGroup getNameJavaScriptGroup() {
        return hotHyperlink;
    }

    public void setNameJavaScriptGroup(NameJavaScriptGroup group) {
        this.hotHyperlink = group;
    }
}
