/*
 * Base for chart attributes that keep 3D view and lighting settings: camera distance,
 * auto-rotation and its direction, and a main light's color, intensity, shadow and two angles.
 * Subclasses call readAttr and writeAttr from their own XML handling. Both use the same attribute
 * names, and readAttr's defaults equal the field initializers, so a written object reads back with
 * the same values. For the front end, subclasses call addEnvironment, createViewControl and
 * createLight to build JSON pieces from these fields. clone returns a separate object whose color
 * is passed through BaseUtils.colorClone.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.base.BaseUtils;
import com.fr.base.BaseXMLUtils;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.GradientBackground;
import com.fr.base.background.ImageBackground;
import com.fr.chart.ChartWebPara;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSON;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.stable.FCloneable;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.io.Serializable;

public abstract class Abstract3D implements FCloneable, Serializable {
    /**
     * Defaults to 200, the same fallback readAttr uses when the attribute is absent;
     * createViewControl sends it as "distance".
     */
    private double distance = 200;

    private boolean rotate = true;

    /**
     * True is sent as "cw" by createViewControl and false as "ccw".
     */
    private boolean cw = true;

    /**
     * Light color, white by default; createLight sends it as a color string under main.color.
     */
    private Color color = new Color(255, 255, 255);

    private double intensity = 1.0;

    /**
     * Light angles, both 30 by default; createLight sends this one as main.alpha and lightBeta
     * below as main.beta.
     */
    private double lightAlpha = 30;

    private double lightBeta = 30;

    private boolean shadow = true;

    public Abstract3D() {

    }

    public double getDistance() {
        return this.distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isRotate() {
        return this.rotate;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public boolean isCw() {
        return this.cw;
    }

    public void setCw(boolean cw) {
        this.cw = cw;
    }

    public Color getColor() {
        return this.color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public double getIntensity() {
        return this.intensity;
    }

    public void setIntensity(double intensity) {
        this.intensity = intensity;
    }

    public double getLightAlpha() {
        return this.lightAlpha;
    }

    public void setLightAlpha(double lightAlpha) {
        this.lightAlpha = lightAlpha;
    }

    public double getLightBeta() {
        return this.lightBeta;
    }

    public void setLightBeta(double lightBeta) {
        this.lightBeta = lightBeta;
    }

    public boolean isShadow() {
        return this.shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    /**
     * Reads attributes of the current XML tag, and each missing attribute takes the field's
     * initial default. For example, a tag with only distance="150" yields distance 150, rotate and
     * cw true, intensity 1.0, both angles 30, shadow true and a white color.
     */
    protected void readAttr(XMLableReader reader) {
        this.setDistance(reader.getAttrAsDouble("distance", 200));
        this.setRotate(reader.getAttrAsBoolean("rotate", true));
        this.setCw(reader.getAttrAsBoolean("cw", true));
        this.setIntensity(reader.getAttrAsDouble("intensity", 1.0));
        this.setLightAlpha(reader.getAttrAsDouble("lightAlpha", 30));
        this.setLightBeta(reader.getAttrAsDouble("lightBeta", 30));
        this.setShadow(reader.getAttrAsBoolean("shadow", true));
        this.setColor(BaseXMLUtils.compatibleReadFineColor(reader, "color", new Color(255, 255, 255)));
    }

    /**
     * Writes all eight values as attributes of the tag the caller has open. The color goes through
     * BaseXMLUtils.writeFineColor so that readAttr's compatibleReadFineColor can read it back.
     */
    protected void writeAttr(XMLPrintWriter writer) {
        writer.attr("distance", this.getDistance()).attr("rotate", this.isRotate()).attr("cw",
                this.isCw()).attr("intensity", this.getIntensity()).attr("lightAlpha",
                this.getLightAlpha()).attr("lightBeta", this.getLightBeta()).attr("shadow",
                this.isShadow());
        BaseXMLUtils.writeFineColor(writer, this.getColor(), "color");
    }

    /**
     * Compares all eight settings, with colors compared through BaseUtils.colorEquals; fields a
     * subclass adds are not compared here.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Abstract3D
                && ComparatorUtils.equals(this.getDistance(), ((Abstract3D) obj).getDistance()) && ComparatorUtils
                .equals(this.isRotate(), ((Abstract3D) obj).isRotate()) && ComparatorUtils.equals(
                this.isCw(), ((Abstract3D) obj).isCw()) && BaseUtils.colorEquals(this.getColor(),
                ((Abstract3D) obj).getColor()) && ComparatorUtils.equals(this.getIntensity(),
                ((Abstract3D) obj).getIntensity()) && ComparatorUtils.equals(this.getLightAlpha(),
                ((Abstract3D) obj).getLightAlpha()) && ComparatorUtils.equals(this.getLightBeta(),
                ((Abstract3D) obj).getLightBeta()) && ComparatorUtils.equals(this.isShadow(),
                ((Abstract3D) obj).isShadow());
    }

    /**
     * 将环境加入到json中
     *
     * @param jo
     * @throws JSONException
     */
    protected void addEnvironment(JSONObject jo, Background background, ChartWebPara webPara) throws JSONException {
        // Sets the "environment" key for each recognised case: false when there is no background,
        // a color string, a gradient JSON from BigScreenJSONHelper, or an image source obtained
        // through webPara. For any other background type the key is left unset. Each cast below
        // relies on the string returned by getBackgroundType having matched.
        if (background == null) {//没有背景
            jo.put("environment", false);
        } else if (ComparatorUtils.equals(background.getBackgroundType(), "ColorBackground")) {//颜色背景
            jo.put("environment", ToJSONUtils.getStringColor(((ColorBackground) background).getColor()));
        } else if (ComparatorUtils.equals(background.getBackgroundType(), "GradientBackground")) {//渐变背景
            jo.put("environment", BigScreenJSONHelper
                    .getGradientBackgroundJSON((GradientBackground) background));
        } else if (ComparatorUtils.equals(background.getBackgroundType(), "ImageBackground")) {//图片背景
            // webPara is dereferenced only in this branch, so it is needed only for image
            // backgrounds; the image is registered under the CHART_BACKGROUND_IMAGE_PRE prefix.
            jo.put("environment", webPara.getImageSourceCorrelateSession(
                    ((ImageBackground) background).getImage(), "CHART_BACKGROUND_IMAGE_PRE"));
        }
    }

    /**
     * view control
     *
     * @throws JSONException
     */
    protected JSONObject createViewControl() throws JSONException {
        // With the defaults this yields distance 200, autoRotate true and autoRotateDirection
        // "cw".
        return ((JSONObject) JSONFactory.createJSON(JSON.OBJECT)).put("distance", this.getDistance()).put(
                "autoRotate", this.isRotate()).put("autoRotateDirection", this.isCw() ? "cw" : "ccw");
    }

    /**
     * 光线信息
     *
     * @throws JSONException
     */
    protected JSONObject createLight() throws JSONException {
        // Nests the light settings under "main". With the defaults, main holds white as a color
        // string, intensity 1.0, shadow true, alpha 30 and beta 30.
        return ((JSONObject) JSONFactory.createJSON(JSON.OBJECT)).put("main",
                ((JSONObject) JSONFactory.createJSON(JSON.OBJECT)).put("color",
                        ToJSONUtils.getStringColor(this.getColor())).put("intensity", this.getIntensity()).put(
                        "shadow", this.isShadow()).put("alpha", this.getLightAlpha()).put("beta", this.getLightBeta()));
    }

    @Override
    public Abstract3D clone() throws CloneNotSupportedException {
        // super.clone already copies the primitive fields and the setters below repeat that; the
        // color is replaced with the result of BaseUtils.colorClone.
        Abstract3D abstract3D = (Abstract3D) super.clone();

        abstract3D.setDistance(this.getDistance());
        abstract3D.setRotate(this.isRotate());
        abstract3D.setCw(this.isCw());
        abstract3D.setColor(BaseUtils.colorClone(this.getColor()));
        abstract3D.setIntensity(this.getIntensity());
        abstract3D.setLightAlpha(this.getLightAlpha());
        abstract3D.setLightBeta(this.getLightBeta());
        abstract3D.setShadow(this.isShadow());

        return abstract3D;
    }
}
