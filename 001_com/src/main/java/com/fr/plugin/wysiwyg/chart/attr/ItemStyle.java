/*
 * Base for 2D data-item styles that share one color treatment: an opacity percentage, a light-mode
 * flag that picks the canvas blend mode, and an emphasis color. Subclasses supply the series type
 * through type() and call readAttr and writeAttr from their own XML code, so these attributes sit
 * on whatever tag the subclass has open. createSeriesJSON assembles one series from these pieces
 * and stores it in the root options.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.extended.chart.ExtendedHelper;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.stable.FCloneable;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.io.Serializable;

/**
 * 首先2D中数据项使用的颜色样式都是相同的 所以公用
 */
public abstract class ItemStyle implements FCloneable, Serializable {

    /**
     * 颜色透明度(百分比)
     */
    private double opacity = 100;
    /**
     * 是否光感模式 默认是开启的
     */
    private boolean lightMode = true;

    private AutoCustomColor emphasisColor = new AutoCustomColor();

    public double getOpacity() {
        return opacity;
    }

    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }

    public boolean isLightMode() {
        return lightMode;
    }

    public void setLightMode(boolean lightMode) {
        this.lightMode = lightMode;
    }

    public AutoCustomColor getEmphasisColor() {
        return emphasisColor;
    }

    public void setEmphasisColor(AutoCustomColor emphasisColor) {
        this.emphasisColor = emphasisColor;
    }


    protected void readAttr(XMLableReader reader) {
        // A missing opacity attribute reads as 10, not the field's 100; the emphasis color reads
        // its own data from the same node.
        this.setOpacity(reader.getAttrAsDouble("opacity", 10));
        this.setLightMode(reader.getAttrAsBoolean("lightMode", true));
        this.getEmphasisColor().readXML(reader);
    }


    protected void writeAttr(XMLPrintWriter writer) {
        writer.attr("opacity", this.getOpacity())
                .attr("lightMode", isLightMode());
        getEmphasisColor().writeXML(writer);
    }


    @Override
    public boolean equals(Object obj) {
        // Only these three fields are compared; fields added by a subclass are left out unless
        // that subclass compares them itself.
        return obj instanceof ItemStyle &&
                ComparatorUtils.equals(this.getOpacity(), ((ItemStyle) obj).getOpacity()) &&
                ComparatorUtils.equals(this.getEmphasisColor(), ((ItemStyle) obj).getEmphasisColor()) &&
                ComparatorUtils.equals(this.isLightMode(), ((ItemStyle) obj).isLightMode());

    }


    /**
     * 创建系列配置并放入根配置项
     *
     * @param options 根配置项
     * @param data    系列数据
     * @return 系列配置
     * @throws JSONException
     */
    protected JSONObject createSeriesJSON(JSONObject options, JSONArray data) throws JSONException {
        // The series replaces any series entry already in options, so each call leaves exactly one
        // series there.
        JSONObject series = ((JSONObject) JSONFactory.createJSON(JSON.OBJECT)).put("type", type()).put("data", data);
        series.put("itemStyle", itemStyle());
        JSONObject emphasisJsonObject = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        // Emphasis starts empty and gets a nested item color only for a custom color; the label is
        // hidden in both cases.
        if (!getEmphasisColor().isAuto()) {
            emphasisJsonObject = ExtendedHelper.addDeepJSON(ToJSONUtils.getStringColor(getEmphasisColor().getColor()), new String[]{"color", "itemStyle"});
        }
        emphasisJsonObject.put("label", ((JSONObject) JSONFactory.createJSON(JSON.OBJECT)).put("show", false));
        series.put("emphasis", emphasisJsonObject);
        addBlendMode(series);
        options.put("series", series);
        return series;
    }

    protected void addBlendMode(JSONObject series) throws JSONException {
        // lighter adds overlapping colors together, while source-over draws them normally; both
        // are canvas composite operation names.
        series.put("blendMode", isLightMode() ? "lighter" : "source-over");
    }

    protected JSONObject itemStyle() throws JSONException {
        // Converts the percentage to a fraction, e.g. opacity 80 gives 0.8.
        return ((JSONObject) JSONFactory.createJSON(JSON.OBJECT)).put("opacity", getOpacity() / 100D);
    }

    protected abstract String type();

    public ItemStyle clone() throws CloneNotSupportedException {
        ItemStyle itemStyle = (ItemStyle) super.clone();
        itemStyle.setOpacity(getOpacity());
        itemStyle.setLightMode(isLightMode());
        // The emphasis color is cloned so the copy owns a separate AutoCustomColor.
        itemStyle.setEmphasisColor(getEmphasisColor().clone());
        return itemStyle;
    }
}
