/*
 * Base for chart types that keep ECharts-style option objects (title, legend, tooltip, graphics,
 * label, auto link and general info) next to the data handled by AbstractChartWithData. Each
 * option object starts with a default instance. It is read back by tag name in readXML, written in
 * writeXML, deep-copied in clone, and compared in equals and hashCode. dealFormula gives the
 * processor the formulas from formulas() and then the legend's own formulas. datas turns three
 * parallel lists into [lng, lat, value] points and stores the value range in the same legend that
 * addVisualMapJSON writes to JSON.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.base.chart.result.WebChartIDInfo;
import com.fr.chart.ChartWebPara;
import com.fr.chart.ChartWebParaProvider;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.chart.impl.AbstractChartWithData;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.extended.chart.StringFormula;
import com.fr.extended.chart.ToHyperlinkJSONHelper;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralUtils;
import com.fr.general.IOUtils;
import com.fr.js.NameJavaScriptGroup;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONHelper;
import com.fr.plugin.transform.FunctionRecorder;
import com.fr.plugin.wysiwyg.chart.attr.AbstractSubChartWithTitle;
import com.fr.plugin.wysiwyg.chart.attr.EAutoLink;
import com.fr.plugin.wysiwyg.chart.attr.EGraphics;
import com.fr.plugin.wysiwyg.chart.attr.ELegend;
import com.fr.plugin.wysiwyg.chart.attr.ETitle;
import com.fr.plugin.wysiwyg.chart.attr.ETooltip;
import com.fr.plugin.wysiwyg.chart.attr.Label;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

@FunctionRecorder
public abstract class AbstractECharts extends AbstractChartWithData implements AbstractSubChartWithTitle {

    /**
     * Passed to setAutoRefreshTime by the constructor, so every new chart starts with 60 instead
     * of the parent default.
     */
    private static final int DEFAULT_AUTO_REFRESH_TIME = 60;

    private ETitle eTitle = new ETitle();
    private ELegend eLegend = new ELegend();
    /**
     * tooltipParas() runs here during field initialisation, before any subclass constructor body,
     * so an override of it or of hyperLinkParas must not rely on subclass instance fields.
     */
    private ETooltip tooltip = new ETooltip(tooltipParas().length);
    private EGraphics graphics = new EGraphics();
    private Label label = new Label();
    private EAutoLink autoLink = new EAutoLink();
    private GeneralInfo generalInfo = new GeneralInfo();

    public EAutoLink getAutoLink() {
        return autoLink;
    }

    public void setAutoLink(EAutoLink autoLink) {
        this.autoLink = autoLink;
    }

    @Override
    public ETitle getETitle() {
        return eTitle;
    }

    @Override
    public void setETitle(ETitle eTitle) {
        this.eTitle = eTitle;
    }

    public ELegend getELegend() {
        return eLegend;
    }

    public void setELegend(ELegend eLegend) {
        this.eLegend = eLegend;
    }

    public ETooltip getTooltip() {
        return tooltip;
    }

    public void setTooltip(ETooltip tooltip) {
        this.tooltip = tooltip;
    }

    public EGraphics getEGraphics() {
        return graphics;
    }

    public void setEGraphics(EGraphics graphics) {
        this.graphics = graphics;
    }

    public Label getLabel() {
        return label;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    public GeneralInfo getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(GeneralInfo generalInfo) {
        this.generalInfo = generalInfo;
    }

    /**
     * Only sets the refresh time; every option field already holds a fresh default object from its
     * initialiser.
     */
    public AbstractECharts() {
        this.setAutoRefreshTime(DEFAULT_AUTO_REFRESH_TIME);
    }

    /**
     * Width, height, resolution and the web parameters are ignored; the designer always shows the
     * cached image at demoImagePath().
     */
    protected Image designImage(int width, int height, int resolution, ChartWebParaProvider chartWebPara) {
        return IOUtils.readImageWithCache(demoImagePath());
    }

    /**
     * Subclasses override this to point the design-time preview at their own image resource.
     */
    protected String demoImagePath() {
        return "com/fr/plugin/chart/demo/image/unofficial.png";
    }

    /**
     * Subclasses can add to this list so that their formulas also reach dealFormula; the title
     * formula is added only when a title exists, and it may itself be null.
     */
    protected List<StringFormula> formulas() {
        List<StringFormula> list = new ArrayList<>();
        if (this.getETitle() != null) {
            list.add(this.getETitle().getTitleFormula());
        }
        return list;
    }

    /**
     * Order is parent formulas, then the list from formulas(), then the legend; null entries in
     * the list are skipped, so overrides may add optional formulas without checks.
     */
    @Override
    public void dealFormula(FormulaProcessor formulaProcessor) {
        super.dealFormula(formulaProcessor);
        List<StringFormula> formulas = formulas();
        if (formulas != null) {
            for (StringFormula o : formulas) {
                if (o != null) {
                    formulaProcessor.dealWith(o.getFormula());
                }
            }
        }
        if (this.getELegend() != null) {
            this.getELegend().dealFormula(formulaProcessor);
        }
    }

    /**
     * Its length sets how many tooltip items the ETooltip holds, both when the field is
     * initialised and when a tooltip is read from XML, so the two stay in step.
     */
    protected HyperLinkPara[] tooltipParas() {
        return this.hyperLinkParas();
    }

    /**
     * A key equal to "autoLink" in any letter case returns the auto-link group; every other key,
     * null included, parses to NORMAL_LINK and falls through to the parent.
     */
    @Override
    public NameJavaScriptGroup getHotHyperlink(String linkKey) {
        LinkKeyType type = LinkKeyType.parse(linkKey);
        switch (type) {
            case AUTO_LINK:
                return this.getAutoLink().getLinkGroup();
            default:
                return super.getHotHyperlink(linkKey);
        }
    }

    /**
     * Each child node goes to the parent reader first and is then matched against this class's
     * tags, so a tag unknown here is still handled by the parent; for example "ETooltip" builds a
     * new ETooltip sized by tooltipParas().length before reading into it.
     */
    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            super.readXML(reader);
            String tag = reader.getTagName();
            if (ComparatorUtils.equals(tag, "DataSet")) {
                // the data set node is read over without keeping its content
                reader.readXMLObject(xmLableReader -> {
                });
            }

            if (ComparatorUtils.equals(tag, "ELegend")) {
                this.setELegend((ELegend) reader.readXMLObject(new ELegend()));
            } else if (ComparatorUtils.equals(tag, "ETitle")) {
                this.setETitle((ETitle) reader.readXMLObject(new ETitle()));
            } else if (ComparatorUtils.equals(tag, "ETooltip")) {
                this.setTooltip((ETooltip) reader.readXMLObject(new ETooltip(tooltipParas().length)));
            } else if (ComparatorUtils.equals(tag, "EGraphics")) {
                this.setEGraphics((EGraphics) reader.readXMLObject(new EGraphics()));
            } else if (AssistUtils.equals(tag, "EAutoLink")) {
                this.setAutoLink((EAutoLink) reader.readXMLObject(new EAutoLink()));
            } else if (ComparatorUtils.equals(tag, "Label")) {
                this.setLabel((Label) reader.readXMLObject(new Label()));
            } else if (AssistUtils.equals(tag, "GI")) {
                this.setGeneralInfo((GeneralInfo) reader.readXMLObject(new GeneralInfo()));
            }
        }
    }

    /**
     * The parent content is written first, then each non-null option object writes its own node;
     * these nodes are what readXML later matches by tag, and a null option is simply left out.
     */
    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        if (this.eTitle != null) {
            this.eTitle.writeXML(writer);
        }
        if (this.eLegend != null) {
            this.eLegend.writeXML(writer);
        }
        if (this.tooltip != null) {
            this.tooltip.writeXML(writer);
        }
        if (this.graphics != null) {
            this.graphics.writeXML(writer);
        }
        if (this.label != null) {
            this.label.writeXML(writer);
        }
        if (this.autoLink != null) {
            this.autoLink.writeXML(writer);
        }
        if (this.generalInfo != null) {
            this.generalInfo.writeXML(writer);
        }
    }

    /**
     * super.clone copies field references only, so each non-null option object is replaced by its
     * own clone to keep the copy from sharing mutable settings with the original.
     */
    @Override
    public AbstractECharts clone() throws CloneNotSupportedException {
        AbstractECharts result = (AbstractECharts) super.clone();
        if (eTitle != null) {
            result.setETitle(eTitle.clone());
        }
        if (eLegend != null) {
            result.setELegend(eLegend.clone());
        }
        if (tooltip != null) {
            result.setTooltip(tooltip.clone());
        }
        if (graphics != null) {
            result.setEGraphics(graphics.clone());
        }
        if (autoLink != null) {
            result.setAutoLink(this.getAutoLink().clone());
        }
        if (label != null) {
            result.setLabel(label.clone());
        }
        if (generalInfo != null) {
            // GeneralInfo.clone is cast here because its declared return type is not GeneralInfo.
            result.setGeneralInfo((GeneralInfo) generalInfo.clone());
        }
        return result;
    }

    /**
     * Equal only when the parent considers the charts equal and all seven option objects match
     * pairwise; AssistUtils.equals compares them, so fields that are null on both sides count as
     * equal.
     */
    @Override
    public boolean equals(Object ob) {
        return super.equals(ob)
                && ob instanceof AbstractECharts
                && AssistUtils.equals(eTitle, ((AbstractECharts) ob).eTitle)
                && AssistUtils.equals(eLegend, ((AbstractECharts) ob).eLegend)
                && AssistUtils.equals(tooltip, ((AbstractECharts) ob).tooltip)
                && AssistUtils.equals(autoLink, ((AbstractECharts) ob).autoLink)
                && AssistUtils.equals(graphics, ((AbstractECharts) ob).graphics)
                && AssistUtils.equals(label, ((AbstractECharts) ob).label)
                && AssistUtils.equals(generalInfo, ((AbstractECharts) ob).generalInfo);
    }

    @Override
    public int hashCode() {
        // Built from the same seven option fields that equals compares, so equal charts give equal
        // hashes.
        return super.hashCode() + AssistUtils.hashCode(eTitle, eLegend, tooltip, graphics, autoLink, label, generalInfo);
    }

    @Override
    public JSONObject createAttributeConfig(ChartWebParaProvider chartWebPara) throws JSONException {
        JSONObject jsonObject = super.createAttributeConfig(chartWebPara);
        ToJSONHelper.addEmptyDataTip(jsonObject, (ChartWebPara) chartWebPara);
        return jsonObject;
    }


    protected abstract void recordPreview();

    /**
     * The chart ID is attached to the auto-link group before that group is turned into JSON and
     * stored under the key "autoLink", which is the same key getHotHyperlink maps back to the
     * group.
     */
    protected void addAutoLinkJSON(JSONObject jsonObject, ChartWebParaProvider paraProvider) throws JSONException {
        WebChartIDInfo idInfo = ((ChartWebPara) paraProvider).getChartIDInfo();
        ToHyperlinkJSONHelper.addIDInfoToLinkGroup(this.getAutoLink().getLinkGroup(), idInfo);
        jsonObject.put(LinkKeyType.AUTO_LINK.stringType, ToHyperlinkJSONHelper.addAutoLinkJSON(this.getAutoLink().getLinkGroup(), this.hyperLinkParas()));
    }

    /**
     * Depends on eLegend being non-null; the legend range it holds is the one set by the last
     * datas call.
     */
    protected void addVisualMapJSON(JSONObject jsonObject) throws JSONException {
        this.eLegend.addJSON(jsonObject);
    }

    /**
     * Same as the four-argument form, with no point names.
     */
    protected JSONArray datas(List<Object> values1, List<Object> values2, List<Object> values3) throws JSONException {
        return datas(values1, values2, values3, null);
    }

    /**
     * Only the first n rows are used, where n is the smallest of the three list sizes. With sizes
     * 3, 2 and 3 only rows 0 and 1 are read. Rows that fail validMapData are dropped but keep
     * their index, so names stay aligned by row: with names ["A"] and rows 0 and 1 both valid,
     * only the first point gets a name.
     */
    protected JSONArray datas(List<Object> values1, List<Object> values2, List<Object> values3, List<Object> names) throws JSONException {
        JSONArray datas = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        // Sentinels: if no row is valid, the legend receives min Double.MAX_VALUE and max
        // -Double.MAX_VALUE.
        double minValue = Double.MAX_VALUE;
        double maxValue = -Double.MAX_VALUE;
        int nameLen = names == null ? 0 : names.size();
        int valueLen = Math.min(values1.size(), Math.min(values2.size(), values3.size()));

        for (int i = 0; i < valueLen; i++) {
            Number lng = GeneralUtils.objectToNumberReturnNull(values1.get(i));
            Number lat = GeneralUtils.objectToNumberReturnNull(values2.get(i));
            Number numberValue = GeneralUtils.objectToNumberReturnNull(values3.get(i));
            if (BigScreenJSONHelper.validMapData(new Number[]{lng, lat}, numberValue)) {
                double value = numberValue.doubleValue();
                maxValue = Math.max(value, maxValue);
                minValue = Math.min(value, minValue);

                JSONObject data = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
                // Names are matched by row index, so a names list shorter than the values leaves
                // the later points without a "name" entry.
                if (i < nameLen) {
                    data.put("name", names.get(i));
                }
                data.put("value", ((JSONArray) JSONFactory.createJSON(JSON.ARRAY))
                        .put(lng)
                        .put(lat)
                        .put(numberValue));
                datas.put(data);
            }
        }

        // The range is written into the legend on every call, so the latest data set decides the
        // min and max that the legend reports.
        this.eLegend.setMin(minValue);
        this.eLegend.setMax(maxValue);
        return datas;
    }

    /**
     * Maps the link keys used by getHotHyperlink and addAutoLinkJSON to their string form.
     */
    private enum LinkKeyType {
        AUTO_LINK("autoLink"),
        NORMAL_LINK("normalLink");
        String stringType;

        private LinkKeyType(String stringType) {
            this.stringType = stringType;
        }

        /**
         * Caches the array from values() on the first parse so later lookups reuse it.
         */
        static LinkKeyType[] values;

        /**
         * Matching ignores letter case, so "AUTOLINK" gives AUTO_LINK; null or an unknown key
         * gives NORMAL_LINK instead of an exception.
         */
        static LinkKeyType parse(String stringType) {
            if (values == null) {
                values = values();
            }
            for (LinkKeyType key : values) {
                if (key.stringType.equalsIgnoreCase(stringType)) {
                    return key;
                }
            }
            return NORMAL_LINK;
        }
    }

    /**
     * Reuses the chart ID as its detail ID.
     */
    public String getDetailId() {
        return getID();
    }

    /**
     * This and the following accessors read or write through generalInfo, so they need it to be
     * non-null; setGeneralInfo(null) would make them throw.
     */
    public Background getBackground() {
        return this.generalInfo.getBackground();
    }

    public void setBackground(Background background) {
        this.generalInfo.setBackground(background);
    }

    public float getAlpha() {
        return this.generalInfo.getAlpha();
    }

    public void setAlpha(float alpha) {
        this.generalInfo.setAlpha(alpha);
    }

    public int getBorderStyle() {
        return this.generalInfo.getBorderStyle();
    }

    public Color getBorderColor() {
        return this.generalInfo.getBorderColor();
    }

    public int getRoundRadius() {
        return this.generalInfo.getRoundRadius();
    }
}
