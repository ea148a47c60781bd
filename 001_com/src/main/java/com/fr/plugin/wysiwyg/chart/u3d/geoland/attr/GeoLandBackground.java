/*
 * Holds on/off switches for the scene's backdrop effects, namely floating sea particles, meteors,
 * gears, the four-color flow lines and back land, plus the sky box choice. createJSONObject emits
 * the switches and reduces the sky box to a single backgroundTransparent flag.
 * completeAttributeConfig hands that object on under the key "environment". All state is stored as
 * attributes of one GeoLandBackground tag, with the sky box saved as its enum ordinal.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.attr;

import com.fr.extended.chart.ExtendedHelper;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

public class GeoLandBackground implements XMLable, PreviewAttrProvider {
    public static final String XML_TAG = "GeoLandBackground";

    // 海面飘浮
    private boolean particles = true;
    // 流星
    private boolean meteor = true;
    // 齿轮
    private boolean gear = true;
    // 四色流水线
    private boolean flowEffect = true;
    // 陆地部分
    private boolean backLand = true;

    // 天空盒类型
    private SkyBoxType skyBoxType = SkyBoxType.DEFAULT;

    public boolean isParticles() {
        return particles;
    }

    public void setParticles(boolean particles) {
        this.particles = particles;
    }

    public boolean isMeteor() {
        return meteor;
    }

    public void setMeteor(boolean meteor) {
        this.meteor = meteor;
    }

    public boolean isGear() {
        return gear;
    }

    public void setGear(boolean gear) {
        this.gear = gear;
    }

    public boolean isFlowEffect() {
        return flowEffect;
    }

    public void setFlowEffect(boolean flowEffect) {
        this.flowEffect = flowEffect;
    }

    public boolean isBackLand() {
        return backLand;
    }

    public void setBackLand(boolean backLand) {
        this.backLand = backLand;
    }

    public SkyBoxType getSkyBoxType() {
        return skyBoxType;
    }

    public void setSkyBoxType(SkyBoxType skyBoxType) {
        this.skyBoxType = skyBoxType;
    }

    /**
     * backgroundTransparent is true only for SkyBoxType.NONE. Any other sky box, DEFAULT included,
     * gives false.
     */
    public JSONObject createJSONObject() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("particles", isParticles())
                .put("meteor", isMeteor())
                .put("gear", isGear())
                .put("flowEffect", isFlowEffect())
                .put("backLand", isBackLand());
        jsonObject.put("backgroundTransparent", getSkyBoxType() == SkyBoxType.NONE);
        return jsonObject;
    }


    @Override
    public void readXML(XMLableReader xmLableReader) {
        // All values come from attributes, and each switch defaults to true when absent. A missing
        // skyBox attribute reads as 0, which SkyBoxType.parse turns back into a type.
        if (xmLableReader.isAttr()) {
            setParticles(xmLableReader.getAttrAsBoolean("particles", true));
            setMeteor(xmLableReader.getAttrAsBoolean("meteor", true));
            setGear(xmLableReader.getAttrAsBoolean("gear", true));
            setFlowEffect(xmLableReader.getAttrAsBoolean("flowEffect", true));
            setBackLand(xmLableReader.getAttrAsBoolean("backLand", true));
            setSkyBoxType(SkyBoxType.parse(xmLableReader.getAttrAsInt("skyBox", 0)));
        }
    }

    @Override
    public void writeXML(XMLPrintWriter xmlPrintWriter) {
        // The sky box is stored as its ordinal, so the stored numbers depend on the declaration
        // order of the SkyBoxType constants.
        xmlPrintWriter.startTAG(XML_TAG)
                .attr("particles", isParticles())
                .attr("meteor", isMeteor())
                .attr("gear", isGear())
                .attr("flowEffect", isFlowEffect())
                .attr("backLand", isBackLand())
                .attr("skyBox", getSkyBoxType().ordinal())
                .end();
    }

    @Override
    public GeoLandBackground clone() throws CloneNotSupportedException {
        // Every field is a primitive or an enum constant, so the copy made by Object.clone already
        // holds the same values before these setters run.
        GeoLandBackground geoLandBackground = (GeoLandBackground) super.clone();
        geoLandBackground.setParticles(isParticles());
        geoLandBackground.setMeteor(isMeteor());
        geoLandBackground.setGear(isGear());
        geoLandBackground.setFlowEffect(isFlowEffect());
        geoLandBackground.setBackLand(isBackLand());
        geoLandBackground.setSkyBoxType(getSkyBoxType());
        return geoLandBackground;
    }

    @Override
    public JSONObject completeAttributeConfig(UGeoLandScene uGeoLandScene, Object location) {
        // Ignores the scene and location. It passes the effect flags to ExtendedHelper.addDeepJSON
        // with the key "environment".
        return ExtendedHelper.addDeepJSON(createJSONObject(),"environment");
    }
}
