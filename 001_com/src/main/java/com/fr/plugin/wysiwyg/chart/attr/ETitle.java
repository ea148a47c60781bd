/*
 * Keeps the settings of one chart title: its formula text, alignment, font, GeneralInfo box
 * styling, visibility, HTML flag, floating position and height limit. It stores them as XML and
 * writes them out as JSON for the chart front end. readXML is called once for each node the reader
 * visits and fills only the fields whose child tag it sees. writeXML writes the same children
 * inside an ETitle element. Each of the three JSON methods builds its own "title" object from a
 * different subset of the fields, so a field can appear in one JSON shape and be missing from
 * another.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.base.BaseXMLUtils;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.GradientBackground;
import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.ChartWebPara;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.extended.chart.ExtendedHelper;
import com.fr.extended.chart.StringFormula;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.json.JSON;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

public class ETitle implements XMLable {
    public static final String XML = "ETitle";
    /**
     * The title text is kept as a formula. Each JSON method reads its text from getResult(), and
     * readAttr/writeAttr store it as the "title" attribute of the attr tag.
     */
    private StringFormula titleFormula = new StringFormula();
    private Align align = Align.CENTER;
    private FRFont textStyle = FRFont.getInstance("Microsoft YaHei", 0, 16);
    private GeneralInfo generalInfo = new GeneralInfo();
    private boolean show = true;
    private boolean useHtml = false;
    private boolean floating = false;
    /**
     * The floating offsets are percentages. addArcColumnTitleJSON multiplies them by 0.01, so 50
     * becomes 0.5. The other two JSON methods do not write them.
     */
    private double floatPercentX;
    private double floatPercentY;
    private boolean limitSize = false;
    /**
     * A percentage sent as maxHeightProportion after scaling by 0.01, so the default 15 becomes
     * 0.15. Only the arc-column JSON writes it, next to the limitSize flag.
     */
    private double maxProportion = 15;


    public ETitle() {

    }

    public ETitle(FRFont textStyle) {
        this.textStyle = textStyle;
    }

    public ETitle(String content) {
        this.getTitleFormula().setContent(content);
    }

    public StringFormula getTitleFormula() {
        return this.titleFormula;
    }

    public void setTitleFormula(StringFormula titleFormula) {
        this.titleFormula = titleFormula;
    }

    public Align getAlign() {
        return align;
    }

    public void setAlign(Align align) {
        this.align = align;
    }

    public FRFont getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(FRFont textStyle) {
        this.textStyle = textStyle;
    }

    public GeneralInfo getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(GeneralInfo generalInfo) {
        this.generalInfo = generalInfo;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isUseHtml() {
        return useHtml;
    }

    public void setUseHtml(boolean useHtml) {
        this.useHtml = useHtml;
    }

    public boolean isFloating() {
        return floating;
    }

    public void setFloating(boolean floating) {
        this.floating = floating;
    }

    public double getFloatPercentX() {
        return floatPercentX;
    }

    public void setFloatPercentX(double floatPercentX) {
        this.floatPercentX = floatPercentX;
    }

    public double getFloatPercentY() {
        return floatPercentY;
    }

    public void setFloatPercentY(double floatPercentY) {
        this.floatPercentY = floatPercentY;
    }

    public boolean isLimitSize() {
        return limitSize;
    }

    public void setLimitSize(boolean limitSize) {
        this.limitSize = limitSize;
    }

    public double getMaxProportion() {
        return maxProportion;
    }

    public void setMaxProportion(double maxProportion) {
        this.maxProportion = maxProportion;
    }

    /**
     * Passes the title's formula to the processor so it can act on it. A null titleFormula is
     * skipped, so the processor is never called with nothing to work on.
     */
    public void dealFormula(FormulaProcessor formulaProcessor) {
        if (this.getTitleFormula() != null) {
            formulaProcessor.dealWith(this.getTitleFormula().getFormula());
        }
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Only child nodes are handled. Each known tag sets its own fields and any other tag is
        // ignored, so fields from missing tags keep their constructor values.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (ComparatorUtils.equals(tagName, "FRFont")) {
                this.setTextStyle(BaseXMLUtils.readFRFont(reader));
            } else if (ComparatorUtils.equals("attr", tagName)) {
                // If the align attribute is missing, the title reads as LEFT, not the field
                // default CENTER. The title formula is read from the same tag.
                this.setAlign(Align.parse(reader.getAttrAsString("align", Align.LEFT.getString())));
                this.getTitleFormula().readAttr("title", reader);
            } else if (ComparatorUtils.equals(tagName, "GI")) {
                this.setGeneralInfo((GeneralInfo) reader.readXMLObject(new GeneralInfo()));
            } else if (ComparatorUtils.equals("moreAttr", tagName)) {
                // Attributes missing from moreAttr come back as false or 0. For example, a file
                // without isShow loads a hidden title, and one without maxPro loads 0 instead of
                // 15.
                this.setShow(reader.getAttrAsBoolean("isShow", false));
                this.setUseHtml(reader.getAttrAsBoolean("useHtml", false));
                this.setFloating(reader.getAttrAsBoolean("floating", false));
                this.setFloatPercentX(reader.getAttrAsDouble("x", 0));
                this.setFloatPercentY(reader.getAttrAsDouble("y", 0));
                this.setLimitSize(reader.getAttrAsBoolean("limitSize", false));
                // maxPro is read as a float and widened to a double, so the stored value keeps at
                // most float precision.
                this.setMaxProportion(reader.getAttrAsFloat("maxPro", 0));
            }
        }
    }


    @Override
    public void writeXML(XMLPrintWriter writer) {
        // Writes attr, then moreAttr, then the GeneralInfo XML, then the font, all inside one
        // ETitle element. Each startTAG is closed by its own end(), and the last end() closes
        // ETitle.
        writer.startTAG(XML);
        writer.startTAG("attr").attr("align", this.getAlign().getString());
        this.getTitleFormula().writeAttr("title", writer);
        writer.end();

        writer.startTAG("moreAttr").attr("isShow", this.isShow()).attr("useHtml", this.isUseHtml())
                .attr("floating", this.isFloating()).attr("x", this.getFloatPercentX()).attr("y", this.getFloatPercentY())
                .attr("limitSize", this.isLimitSize()).attr("maxPro", this.getMaxProportion());
        writer.end();
        // Null GeneralInfo and font are left out of the XML, so readXML keeps their defaults for
        // them on reload.
        if (this.getGeneralInfo() != null) {
            this.getGeneralInfo().writeXML(writer);
        }
        if (this.getTextStyle() != null) {
            BaseXMLUtils.writeFRFont(writer, this.getTextStyle());

        }
        writer.end();
    }

    /**
     * super.clone gives a shallow copy. The formula, font and GeneralInfo are then cloned again so
     * that editing the copy does not change this title. Align and the primitive fields are shared
     * by value.
     */
    @Override
    public ETitle clone() throws CloneNotSupportedException {
        ETitle result = (ETitle) super.clone();
        if (this.getTitleFormula() != null) {
            result.setTitleFormula(this.getTitleFormula().clone());
        }
        result.setAlign(this.getAlign());
        result.setTextStyle((FRFont) this.getTextStyle().clone());
        result.setGeneralInfo((GeneralInfo) this.getGeneralInfo().clone());
        result.setShow(this.isShow());
        result.setUseHtml(this.isUseHtml());
        result.setFloating(this.isFloating());
        result.setFloatPercentX(this.getFloatPercentX());
        result.setFloatPercentY(this.getFloatPercentY());
        result.setLimitSize(this.isLimitSize());
        result.setMaxProportion(this.getMaxProportion());
        return result;
    }

    /**
     * Two titles are equal only when all eleven fields match, each compared with ComparatorUtils.
     */
    public boolean equals(Object obj) {
        return obj instanceof ETitle
                && ComparatorUtils.equals(this.getTitleFormula(), ((ETitle) obj).getTitleFormula())
                && ComparatorUtils.equals(this.getAlign(), ((ETitle) obj).getAlign())
                && ComparatorUtils.equals(this.getTextStyle(), ((ETitle) obj).getTextStyle())
                && ComparatorUtils.equals(this.getGeneralInfo(), ((ETitle) obj).getGeneralInfo())
                && ComparatorUtils.equals(this.isShow(), ((ETitle) obj).isShow())
                && ComparatorUtils.equals(this.isUseHtml(), ((ETitle) obj).isUseHtml())
                && ComparatorUtils.equals(this.isFloating(), ((ETitle) obj).isFloating())
                && ComparatorUtils.equals(this.getFloatPercentX(), ((ETitle) obj).getFloatPercentX())
                && ComparatorUtils.equals(this.getFloatPercentY(), ((ETitle) obj).getFloatPercentY())
                && ComparatorUtils.equals(this.isLimitSize(), ((ETitle) obj).isLimitSize())
                && ComparatorUtils.equals(this.getMaxProportion(), ((ETitle) obj).getMaxProportion());
    }

    /**
     * Hashes the same eleven fields that equals compares, so equal titles get equal hashes.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getTitleFormula(), getAlign(), getTextStyle(),
                getGeneralInfo(), isShow(), isUseHtml(), isFloating(), isLimitSize(),
                getFloatPercentX(), getFloatPercentY(), getMaxProportion());
    }

    /**
     * Writes the smallest title shape: the alignment string under "left", the formula result as
     * text, and the font as CSS pixel JSON. Visibility, floating and background are not written.
     */
    public void addJSON(JSONObject jsonObject) throws JSONException {
        JSONObject title = ((JSONObject) JSONFactory.createJSON(JSON.OBJECT))
                .put("left", this.getAlign().getString())
                .put("text", this.getTitleFormula().getResult())
                .put("textStyle", ExtendedHelper.getCSSFontJSONWithPX(this.getTextStyle()));

        jsonObject.put("title", title);
    }

    /**
     * Writes the slide-show map shape. useHtml is always true here whatever the field holds.
     * Opacity is alpha times 100, so an alpha of 0.5 gives 50. The corner radius comes from
     * GeneralInfo.
     */
    public void addSlideShowMapTitleJSON(JSONObject jsonObject) throws JSONException {
        JSONObject title = ((JSONObject) JSONFactory.createJSON(JSON.OBJECT))
                .put("useHtml", true)
                .put("text", this.getTitleFormula().getResult())
                .put("style", ExtendedHelper.getCSSFontJSONWithPX(this.getTextStyle()))
                .put("align", this.getAlign().getString())
                .put("borderRadius", generalInfo.getRoundRadius())
                .put("opacity", generalInfo.getAlpha() * 100);

        // Only a ColorBackground or a GradientBackground adds backgroundColor. The first gives an
        // rgba string that includes the alpha, the second gives gradient JSON. Any other
        // background type or a null background leaves the key out.
        if (generalInfo.getBackground() != null) {
            Background background = generalInfo.getBackground();
            if (ComparatorUtils.equals(background.getBackgroundType(), "ColorBackground")) {
                title.put("backgroundColor", ToJSONUtils.getRGBAColorWithColorAndAlpha(
                        ((ColorBackground) generalInfo.getBackground()).getColor(),
                        generalInfo.getAlpha()));

            } else if (ComparatorUtils.equals(background.getBackgroundType(), "GradientBackground")) {
                title.put("backgroundColor", ToJSONUtils.getGradientBackgroundJSON((GradientBackground) generalInfo.getBackground(), generalInfo.getAlpha()));
            }
        }
        jsonObject.put("title", title);
    }

    /**
     * Writes the fullest shape. Position and height limit are scaled from percentages to
     * fractions, so x=25 becomes 0.25 and the default maxProportion of 15 becomes 0.15.
     */
    public void addArcColumnTitleJSON(JSONObject jsonObject, ChartWebPara para) throws JSONException {
        JSONObject title = ((JSONObject) JSONFactory.createJSON(JSON.OBJECT))
                .put("visible", this.show)
                .put("useHtml", this.useHtml)
                .put("text", this.getTitleFormula().getResult())
                .put("textStyle", ExtendedHelper.getCSSFontJSONWithPX(this.getTextStyle()))
                .put("align", this.getAlign().getString())
                .put("floating", this.floating)
                .put("x", this.floatPercentX * 0.01)
                .put("y", this.floatPercentY * 0.01)
                .put("borderRadius", this.generalInfo.getRoundRadius())
                .put("limit", limitSize)
                .put("maxHeightProportion", this.maxProportion * 0.01);

        // The background is handed to BigScreenJSONHelper with the key TITLE_BACKGROUND instead of
        // being converted here, and the helper adds it to the title object.
        BigScreenJSONHelper.addBackgroundJSON(this.generalInfo.getBackground(), this.generalInfo.getAlpha(), title, para, "TITLE_BACKGROUND");

        jsonObject.put("title", title);
    }
}
