/*
 * Holds the settings of a 3D Cartesian box chart: three box dimensions, each auto or custom, plus
 * the alpha and beta view angles. writeXML stores each dimension in its own width, height or depth
 * child and puts the angles with the shared Abstract3D attributes on an attr child; readXML
 * dispatches on those same tag names. addJSON merges view, light, split line and split area
 * settings into one grid3D object under options.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.chart.ChartWebPara;
import com.fr.extended.chart.ExtendedHelper;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSON;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

/**
 * 3D Cartesian coordinate system属性
 */
public class Grid3D extends Abstract3D implements XMLable {
    public static final String XML = "Grid3D";
    private AutoCustomNumber boxWidth = new AutoCustomNumber();
    private AutoCustomNumber boxDepth = new AutoCustomNumber();
    private AutoCustomNumber boxHeight = new AutoCustomNumber();
    /**
     * Starting angles for a new object; readXML instead falls back to 30 for each when the
     * attribute is missing.
     */
    private double alpha = 20.0;
    private double beta = 40.0;

    /**
     * Each dimension's number is preset to 100; addJSON sends it only when that dimension is not
     * auto.
     */
    public Grid3D() {
        boxWidth.setNumber(100.0);
        boxDepth.setNumber(100.0);
        boxHeight.setNumber(100.0);
    }

    public AutoCustomNumber getBoxWidth() {
        return boxWidth;
    }

    public void setBoxWidth(AutoCustomNumber boxWidth) {
        this.boxWidth = boxWidth;
    }

    public AutoCustomNumber getBoxHeight() {
        return boxHeight;
    }

    public void setBoxHeight(AutoCustomNumber boxHeight) {
        this.boxHeight = boxHeight;
    }

    public AutoCustomNumber getBoxDepth() {
        return boxDepth;
    }

    public void setBoxDepth(AutoCustomNumber boxDepth) {
        this.boxDepth = boxDepth;
    }

    public double getAlpha() {
        return alpha;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public double getBeta() {
        return beta;
    }

    public void setBeta(double beta) {
        this.beta = beta;
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            // Each size child is read by its own AutoCustomNumber, matched by exact tag name, so
            // children with other names are skipped.
            if (ComparatorUtils.equals(tagName, "width")) {
                getBoxWidth().readXML(reader);
            }else if (ComparatorUtils.equals(tagName, "height")) {
                getBoxHeight().readXML(reader);
            }else if (ComparatorUtils.equals(tagName, "depth")) {
                getBoxDepth().readXML(reader);
            }else if (ComparatorUtils.equals(tagName, "attr")) {
                setAlpha(reader.getAttrAsDouble("alpha", 30));
                setBeta(reader.getAttrAsDouble("beta", 30));
                // Inherited Abstract3D attributes are read from the same attr node that holds
                // alpha and beta.
                readAttr(reader);
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        // The tag name is the same string as XML.
        writer.startTAG("Grid3D");

        // A null dimension is left out of the XML entirely; when read back, that dimension keeps
        // its constructor value.
        if (getBoxWidth() != null) {
            writer.startTAG("width");
            getBoxWidth().writeXML(writer);
            writer.end();
        }
        if (getBoxHeight() != null) {
            writer.startTAG("height");
            getBoxHeight().writeXML(writer);
            writer.end();
        }
        if (getBoxDepth() != null) {
            writer.startTAG("depth");
            getBoxDepth().writeXML(writer);
            writer.end();
        }
        writer.startTAG("attr");
        // Inherited attributes are written first, then alpha and beta, all onto this one attr tag.
        writeAttr(writer);
        writer.attr("alpha", this.getAlpha())
                .attr("beta", this.getBeta());
        writer.end();
        // 结束
        writer.end();
    }

    public Grid3D clone() throws CloneNotSupportedException {
        // Unlike writeXML, this requires all three dimensions to be non-null; each is cloned so
        // the copy owns its own AutoCustomNumber.
        Grid3D grid3D = (Grid3D) super.clone();
        grid3D.setBoxWidth((AutoCustomNumber) this.getBoxWidth().clone());
        grid3D.setBoxHeight((AutoCustomNumber) this.getBoxHeight().clone());
        grid3D.setBoxDepth((AutoCustomNumber) this.getBoxDepth().clone());
        grid3D.setAlpha(this.getAlpha());
        grid3D.setBeta(this.getBeta());
        return grid3D;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Grid3D
                && super.equals(obj)
                && ComparatorUtils.equals(this.getBoxWidth(), ((Grid3D) obj).getBoxWidth())
                && ComparatorUtils.equals(this.getBoxHeight(), ((Grid3D) obj).getBoxHeight())
                && ComparatorUtils.equals(this.getBoxDepth(), ((Grid3D) obj).getBoxDepth())
                && ComparatorUtils.equals(this.getAlpha(), ((Grid3D) obj).getAlpha())
                && ComparatorUtils.equals(this.getBeta(), ((Grid3D) obj).getBeta());
    }

    /**
     * 配置json
     *
     * @param options    根配置项
     * @param bgColor    背景颜色
     * @param splitLine  分割线颜色
     * @param splitArea  分割区域颜色
     * @param chartWebPara 图表后台传递参数
     */
    public void addJSON(JSONObject options, Background bgColor, Color splitLine, Color splitArea, ChartWebPara chartWebPara) throws JSONException {
        JSONObject grid3D = (JSONObject)JSONFactory.createJSON(JSON.OBJECT);
        // 特殊参数
        addEnvironment(grid3D, bgColor, chartWebPara);
        // viewControl
        grid3D.put("viewControl", createViewControl()
                .put("alpha", getAlpha())
                .put("beta", getBeta()));
        // light
        grid3D.put("light", createLight());
        // splitLine
        grid3D.put("splitLine", ExtendedHelper.addDeepJSON(ToJSONUtils.getStringColor(splitLine),
                new String[]{"color", "lineStyle"}));
        // splitArea
        grid3D.put("splitArea", ExtendedHelper.addDeepJSON(ToJSONUtils.getStringColor(splitArea),
                new String[]{"color", "areaStyle"}).put("show", true));
        // An auto dimension omits its key; e.g. a custom width of 100 with an auto height yields
        // boxWidth 100 and no boxHeight.
        if (!getBoxWidth().isAuto()) {
            grid3D.put("boxWidth",getBoxWidth().getNumber());
        }
        if (!getBoxHeight().isAuto()) {
            grid3D.put("boxHeight",getBoxHeight().getNumber());
        }
        if (!getBoxDepth().isAuto()) {
            grid3D.put("boxDepth",getBoxDepth().getNumber());
        }
        options.put("grid3D",grid3D);
    }
}
