/*
 * Describes a 3D lines series with an animated trail effect, on top of the shared style held by
 * ItemStyle. Its XML form is a Lines3DSeries tag holding an attr node, where its own numbers sit
 * beside the base attributes from writeAttr, plus trailColor and trailOpacity nodes wrapping the
 * two nested settings; readXML handles one child node per call. addJSON turns the settings into a
 * series object with lineStyle and effect parts and places it in the chart JSON.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

public class Lines3DSeries extends ItemStyle implements XMLable {

    public static final String XML = "Lines3DSeries";

    private double lineWidth = 1;
    private boolean show = true;
    /**
     * Passed to the JSON unchanged as the effect period.
     */
    private double period = 4;
    private double trailWidth = 1;
    /**
     * Stored as a percentage; addJSON divides it by 100, so the default 15 becomes 0.15.
     */
    private double trailLength = 15;
    /**
     * Auto by default, and while auto no trail color is sent.
     */
    private AutoCustomColor trailColor = new AutoCustomColor(true);
    private AutoCustomNumber trailOpacity = new AutoCustomNumber();

    public double getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(double lineWidth) {
        this.lineWidth = lineWidth;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public double getPeriod() {
        return period;
    }

    public void setPeriod(double period) {
        this.period = period;
    }

    public double getTrailWidth() {
        return trailWidth;
    }

    public void setTrailWidth(double trailWidth) {
        this.trailWidth = trailWidth;
    }

    public double getTrailLength() {
        return trailLength;
    }

    public void setTrailLength(double trailLength) {
        this.trailLength = trailLength;
    }

    public AutoCustomColor getTrailColor() {
        return trailColor;
    }

    public void setTrailColor(AutoCustomColor trailColor) {
        this.trailColor = trailColor;
    }

    public AutoCustomNumber getTrailOpacity() {
        return trailOpacity;
    }

    public void setTrailOpacity(AutoCustomNumber trailOpacity) {
        this.trailOpacity = trailOpacity;
    }

    /**
     * Base opacity starts at 10, sent as 0.1 in the JSON; trail opacity starts at 100 and is sent
     * as that raw number whenever it is not auto.
     */
    public Lines3DSeries() {
        this.setOpacity(10);
        trailOpacity.setNumber(100);
    }

    @Override
    protected String type() {
        return "lines3D";
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (ComparatorUtils.equals(tagName, "attr")) {
                // readAttr reads the base-class attributes from this same attr node, matching the
                // writeAttr call inside the attr tag in writeXML.
                readAttr(reader);
                setLineWidth(reader.getAttrAsDouble("lineWidth", 1));
                setShow(reader.getAttrAsBoolean("show", true));
                setPeriod(reader.getAttrAsDouble("period", 4));
                setTrailWidth(reader.getAttrAsDouble("trailWidth", 1));
                setTrailLength(reader.getAttrAsDouble("trailLength", 15));
            } else if (ComparatorUtils.equals(tagName, "trailColor")) {
                // The nested object reads directly from the current trailColor node, and likewise
                // for trailOpacity below.
                getTrailColor().readXML(reader);
            } else if (ComparatorUtils.equals(tagName, "trailOpacity")) {
                getTrailOpacity().readXML(reader);
            }

        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML);
        // The attr tag stays open while writeAttr adds the base attributes, and the following end
        // closes it.
        writer.startTAG("attr").attr("lineWidth", this.getLineWidth()).attr("show", this.isShow())
                .attr("period", this.getPeriod()).attr("trailWidth", this.getTrailWidth()).attr("trailLength",getTrailLength());
        writeAttr(writer);
        writer.end();
        writer.startTAG("trailColor");
        this.getTrailColor().writeXML(writer);
        writer.end();
        writer.startTAG("trailOpacity");
        this.getTrailOpacity().writeXML(writer);
        writer.end();
        writer.end();
    }

    @Override
    public Lines3DSeries clone() throws CloneNotSupportedException {
        // super.clone copies the primitives; the color and number objects are cloned so the copy
        // does not share them with this series.
        Lines3DSeries result = (Lines3DSeries) super.clone();
        result.setLineWidth(this.getLineWidth());
        result.setShow(this.isShow());
        result.setPeriod(this.getPeriod());
        result.setTrailWidth(this.getTrailWidth());
        result.setTrailLength(this.getTrailLength());
        result.setTrailColor(this.getTrailColor().clone());
        result.setTrailOpacity(this.getTrailOpacity().clone());
        return result;
    }

    public boolean equals(Object obj) {
        return super.equals(obj) && obj instanceof Lines3DSeries
                && AssistUtils.equals(this.getLineWidth(), ((Lines3DSeries) obj).getLineWidth())
                && AssistUtils.equals(this.isShow(), ((Lines3DSeries) obj).isShow())
                && AssistUtils.equals(this.getPeriod(), ((Lines3DSeries) obj).getPeriod())
                && AssistUtils.equals(this.getTrailWidth(), ((Lines3DSeries) obj).getTrailWidth())
                && AssistUtils.equals(this.getTrailLength(), ((Lines3DSeries) obj).getTrailLength())
                && AssistUtils.equals(this.getTrailColor(), ((Lines3DSeries) obj).getTrailColor())
                && AssistUtils.equals(this.getTrailOpacity(), ((Lines3DSeries) obj).getTrailOpacity());
    }

    /**
     * Builds one series object, stores it as "series" in jo together with "shading":"lambert", and
     * returns it so the caller can add more keys.
     */
    public JSONObject addJSON(JSONObject jo, JSONArray datas) throws JSONException {
        JSONObject item = ((JSONObject) JSONFactory.createJSON(JSON.OBJECT)).put("type", type()).put("data", datas);
        // Opacity is kept on a 0 to 100 scale, so the default 10 becomes 0.1 here.
        JSONObject lineStyle = ((JSONObject) JSONFactory.createJSON(JSON.OBJECT)).put("width", this.getLineWidth()).put("opacity", this.getOpacity() / 100.0);
        // The emphasis color sets the line color only when it is not auto; otherwise no color key
        // is written.
        if (!this.getEmphasisColor().isAuto()) {
            lineStyle.put("color", ToJSONUtils.getStringColor(this.getEmphasisColor().getColor()));
        }
        JSONObject effect = ((JSONObject) JSONFactory.createJSON(JSON.OBJECT)).put("show", this.isShow()).put("period", this.getPeriod())
                .put("trailWidth", this.getTrailWidth()).put("trailLength", this.getTrailLength() / 100.0);
        if (!this.getTrailColor().isAuto()) {
            effect.put("trailColor", ToJSONUtils.getStringColor(this.getTrailColor().getColor()));
        }
        // Unlike the line opacity, trail opacity is not divided by 100, so the default 100 goes
        // out as 100.
        if (!this.getTrailOpacity().isAuto()) {
            effect.put("trailOpacity", this.getTrailOpacity().getNumber());
        }
        item.put("effect", effect).put("lineStyle", lineStyle);
        // Runs after effect and lineStyle are attached, so the base class adds to the finished
        // item.
        addBlendMode(item);
        jo.put("series", item).put("shading", "lambert");
        return item;
    }
}
