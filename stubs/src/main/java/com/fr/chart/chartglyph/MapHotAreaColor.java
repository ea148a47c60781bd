/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartglyph;

import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.base.AreaColor;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The ranges of a sectioned legend. With use type 0 they are made from the main colour, the
 * number of ranges and the data's minimum and maximum; otherwise the given ranges are used.
 */
public class MapHotAreaColor implements XMLable {

    public static final String XML_TAG = "MapHotAreaColor";
    private static final int DEFAULT_AREA_NUMBER = 5;

    private int useType;
    private Color mainColor = new Color(0x1e88e5);
    private int areaNumber = DEFAULT_AREA_NUMBER;
    private List<AreaColor> areaColorList = new ArrayList<AreaColor>();

    public MapHotAreaColor() {
    }

    public MapHotAreaColor(int areaNumber) {
        this.areaNumber = areaNumber;
    }

    /**
     * Splits min..max into count equal ranges, darkest for the highest, and adds them to the list.
     */
    public static void getColorArrayFromMinAndMax(Color mainColor, int count, double min, double max, List<AreaColor> list) {
        if (count <= 0) {
            return;
        }
        double step = (max - min) / count;
        float[] hsb = Color.RGBtoHSB(mainColor.getRed(), mainColor.getGreen(), mainColor.getBlue(), null);
        for (int i = 0; i < count; i++) {
            float brightness = Math.min(1f, hsb[2] + (1f - hsb[2]) * (count - 1 - i) / count);
            Color color = Color.getHSBColor(hsb[0], hsb[1], brightness);
            list.add(new AreaColor(min + step * i, min + step * (i + 1), color));
        }
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public Color getMainColor() {
        return mainColor;
    }

    public void setMainColor(Color mainColor) {
        this.mainColor = mainColor;
    }

    public int getAreaNumber() {
        return areaNumber;
    }

    public void setAreaNumber(int areaNumber) {
        this.areaNumber = areaNumber;
    }

    public List<AreaColor> getAreaColorList() {
        return areaColorList;
    }

    public void addAreaColor(AreaColor areaColor) {
        areaColorList.add(areaColor);
    }

    public void clearColor() {
        areaColorList.clear();
    }

    public void dealFormula(FormulaProcessor processor) {
    }

    @Override
    public void readXML(XMLableReader reader) {
        // the reader is on this element, or on the element holding it (then this element comes as a child)
        if (reader.isAttr() || XML_TAG.equals(reader.getTagName())) {
            useType = reader.getAttrAsInt("useType", 0);
            areaNumber = reader.getAttrAsInt("areaNumber", DEFAULT_AREA_NUMBER);
            mainColor = reader.getAttrAsColor("mainColor", mainColor);
            return;
        }
        if ("AreaColors".equals(reader.getTagName())) {
            areaColorList = new ArrayList<AreaColor>();
            reader.readXMLObject(new XMLReadable() {
                @Override
                public void readXML(XMLableReader child) {
                    if (child.isChildNode() && "AreaColor".equals(child.getTagName())) {
                        areaColorList.add(new AreaColor(child.getAttrAsDouble("min", 0), child.getAttrAsDouble("max", 0),
                                child.getAttrAsColor("color", Color.BLACK)));
                    }
                }
            });
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG).attr("useType", useType).attr("areaNumber", areaNumber).attr("mainColor", mainColor.getRGB());
        writer.startTAG("AreaColors");
        for (AreaColor areaColor : areaColorList) {
            writer.startTAG("AreaColor").attr("min", areaColor.getMinNum()).attr("max", areaColor.getMaxNum())
                    .attr("color", areaColor.getAreaColor().getRGB()).end();
        }
        writer.end();
        writer.end();
    }

    @Override
    public MapHotAreaColor clone() throws CloneNotSupportedException {
        MapHotAreaColor result = (MapHotAreaColor) super.clone();
        result.areaColorList = new ArrayList<AreaColor>();
        for (AreaColor areaColor : areaColorList) {
            result.areaColorList.add(areaColor.clone());
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MapHotAreaColor)) {
            return false;
        }
        MapHotAreaColor other = (MapHotAreaColor) o;
        return useType == other.useType && areaNumber == other.areaNumber && Objects.equals(mainColor, other.mainColor)
                && Objects.equals(areaColorList, other.areaColorList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(useType, areaNumber, mainColor, areaColorList);
    }
}
