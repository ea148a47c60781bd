/*
 * Holds the settings of a 3D globe chart and moves them between three forms: XML through readXML
 * and writeXML, deep copies through clone, and the front-end option object through addJSON. Light,
 * view and environment handling comes from Abstract3D, reached through readAttr, writeAttr,
 * createViewControl, createLight and addEnvironment, each called at a fixed point in the flow.
 * readXML and writeXML must agree on names, since every value lives on one attr tag inside a Globe
 * tag. addJSON reads only the current field values and writes a single globe object into the given
 * options.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.chart.ChartWebPara;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.type.Shading;
import com.fr.plugin.wysiwyg.chart.type.Texture;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * 3D地球图属性
 */
public class Globe extends Abstract3D implements XMLable {
    /**
     * Classpath path of the image sent as heightTexture; it is emitted only when the heightTexture
     * flag is true.
     */
    private static final String HEIGHT_TEXTURE = "/com/fr/plugin/wysiwyg/chart/globe/image/heightTexture.jpg";
    public static final String XML = "Globe";
    /**
     * Either auto or a custom number; addJSON branches on isAuto to decide how globeRadius is set.
     */
    private AutoCustomNumber radius = new AutoCustomNumber();
    private Texture baseTexture = Texture.LIGHT;
    private boolean heightTexture = true;
    private Shading shading = Shading.REALISTIC;
    /**
     * Starting view center; addJSON sends longitude then latitude as the targetCoord pair.
     */
    private double centerLongitude = 116.46;
    private double centerLatitude = 39.92;
    private boolean bloom = true;

    public AutoCustomNumber getRadius() {
        return radius;
    }

    public void setRadius(AutoCustomNumber radius) {
        this.radius = radius;
    }

    public Texture getBaseTexture() {
        return baseTexture;
    }

    public void setBaseTexture(Texture baseTexture) {
        this.baseTexture = baseTexture;
    }

    public boolean isHeightTexture() {
        return heightTexture;
    }

    public void setHeightTexture(boolean heightTexture) {
        this.heightTexture = heightTexture;
    }

    public Shading getShading() {
        return shading;
    }

    public void setShading(Shading shading) {
        this.shading = shading;
    }

    public double getCenterLongitude() {
        return centerLongitude;
    }

    public void setCenterLongitude(double centerLongitude) {
        this.centerLongitude = centerLongitude;
    }

    public double getCenterLatitude() {
        return centerLatitude;
    }

    public void setCenterLatitude(double centerLatitude) {
        this.centerLatitude = centerLatitude;
    }

    public boolean isBloom() {
        return bloom;
    }

    public void setBloom(boolean bloom) {
        this.bloom = bloom;
    }

    public Globe() {
        // Light angles start at 0 for a globe, replacing whatever Abstract3D sets, before any XML
        // is read.
        setLightAlpha(0);
        setLightBeta(0);
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tag = reader.getTagName();
            // Only the attr child carries data and other child tags are ignored; an absent
            // centerLongitude or centerLatitude reads as 0 rather than the field's starting value,
            // and absent texture or shading strings reach parse as empty strings.
            if (tag.equals("attr")) {
                // The radius reads its own data from this same attr node, matching writeXML, which
                // writes it while attr is open.
                getRadius().readXML(reader);
                setBaseTexture(Texture.parse(reader.getAttrAsString("baseTexture", "")));
                setHeightTexture(reader.getAttrAsBoolean("heightTexture", true));
                setShading(Shading.parse(reader.getAttrAsString("shading", "")));
                setCenterLongitude(reader.getAttrAsDouble("centerLongitude", 0));
                setCenterLatitude(reader.getAttrAsDouble("centerLatitude", 0));
                setBloom(reader.getAttrAsBoolean("bloom", true));
                readAttr(reader);
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML);
        // 固定必须配置属性
        writer.startTAG("attr")
                .attr("baseTexture", getBaseTexture().getStringType())
                .attr("heightTexture", isHeightTexture())
                .attr("shading", getShading().getStringType())
                .attr("centerLongitude", getCenterLongitude())
                .attr("centerLatitude", getCenterLatitude())
                .attr("bloom", isBloom());
        // Written while attr is still open so readXML finds the radius on that node; the two end
        // calls below close attr and then Globe.
        getRadius().writeXML(writer);
        // 可扩展属性放入子节点中
        writeAttr(writer);
        // 结束
        writer.end();
        // 结束
        writer.end();
    }

    public Globe clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the radius is cloned to keep the copy from
        // sharing one mutable AutoCustomNumber, while enums and primitives are simply reassigned.
        Globe globe = (Globe) super.clone();
        globe.setRadius((AutoCustomNumber) getRadius().clone());
        globe.setBaseTexture(getBaseTexture());
        globe.setHeightTexture(isHeightTexture());
        globe.setShading(getShading());
        globe.setCenterLongitude(getCenterLongitude());
        globe.setCenterLatitude(getCenterLatitude());
        globe.setBloom(isBloom());
        return globe;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Globe)
                && super.equals(obj)
                && ComparatorUtils.equals(getRadius(), ((Globe) obj).getRadius())
                && ComparatorUtils.equals(getBaseTexture(), ((Globe) obj).getBaseTexture())
                && ComparatorUtils.equals(isHeightTexture(), ((Globe) obj).isHeightTexture())
                && ComparatorUtils.equals(getShading(), ((Globe) obj).getShading())
                && ComparatorUtils.equals(getCenterLongitude(), ((Globe) obj).getCenterLongitude())
                && ComparatorUtils.equals(getCenterLatitude(), ((Globe) obj).getCenterLatitude())
                && ComparatorUtils.equals(isBloom(), ((Globe) obj).isBloom());
    }

    /**
     * 配置json
     *
     * @param options       根配置项
     * @param outerBgColor  环背景颜色
     * @param outerWidth    外圈宽度
     * @param chartWebPara 图表后台传递参数
     */
    public void addJSON(JSONObject options, Background outerBgColor, int outerWidth, ChartWebPara chartWebPara) throws JSONException {
        JSONObject globe = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        // 特殊参数
        addEnvironment(globe, outerBgColor, chartWebPara);
        // viewControl
        JSONObject viewControl = createViewControl();
        JSONArray jsonArray = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        jsonArray.put(getCenterLongitude()).put(getCenterLatitude());
        viewControl.put("targetCoord", jsonArray);
        globe.put("viewControl", viewControl);
        // light
        globe.put("light", createLight());
        // radius
        if (!getRadius().isAuto()) {
            // Custom radius: the outer radius adds the ring width, e.g. number 100 with outerWidth
            // 20 gives globeRadius 100 and globeOuterRadius 120.
            globe.put("globeRadius", getRadius().getNumber());
            globe.put("globeOuterRadius", getRadius().getNumber() + outerWidth);
        } else if (outerWidth == 0) {
            // Auto radius with no ring: both radii are half of getDistance(), e.g. 200 gives 100;
            // an auto radius with a non-zero outerWidth sets neither key.
            globe.put("globeRadius", getDistance() / 2.0);
            globe.put("globeOuterRadius", getDistance() / 2.0);
        }
        // shading
        globe.put("shading", getShading().getStringType());
        globe.put("baseTexture", getBaseTexture().getStringType());

        if (isHeightTexture()) {
            globe.put("heightTexture", HEIGHT_TEXTURE);
        }
        // Replaces any globe entry already present in options.
        options.put("globe", globe);
    }
}
