/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartattr;

import com.fr.base.chart.BaseChartGlyph;
import com.fr.base.chart.BaseChartPainter;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart painter: the glyphs (one per chart of the collection) the chart was computed into, in
 * order, and the size it was computed for.
 */
public class ChartPainter extends BaseChartPainter {

    private List<BaseChartGlyph> glyphs = new ArrayList<>();
    private int width;
    private int height;

    public ChartPainter() {
    }

    public ChartPainter(List<? extends BaseChartGlyph> glyphs, int width, int height) {
        this.glyphs = new ArrayList<>(glyphs);
        this.width = width;
        this.height = height;
    }

    public void addGlyph(BaseChartGlyph glyph) {
        glyphs.add(glyph);
    }

    public int getGlyphCount() {
        return glyphs.size();
    }

    /**
     * The glyph at the index, or null when there is none.
     */
    public BaseChartGlyph getGlyph(int index) {
        return index >= 0 && index < glyphs.size() ? glyphs.get(index) : null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private int selectedIndex;

    /** Which chart of the collection the page shows. */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * The size and the number of charts computed, and the settings of the shown chart
     * ("chartAttr") when its glyph makes them, for the web page to draw it.
     */
    @Override
    public com.fr.json.JSONObject createAttributeConfig(com.fr.stable.web.Repository repository) {
        com.fr.json.JSONObject config = com.fr.json.JSONObject.create().put("width", width).put("height", height).put("chartCount", glyphs.size());
        BaseChartGlyph glyph = getGlyph(selectedIndex);
        if (glyph instanceof com.fr.plugin.chart.vanchart.VanChartGlyph) {
            com.fr.json.JSONObject chartAttr = ((com.fr.plugin.chart.vanchart.VanChartGlyph) glyph).createAttributeConfig(repository);
            if (chartAttr != null) {
                config.put("chartAttr", chartAttr);
            }
        }
        return config;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if ("ChartPainter".equals(reader.getTagName())) {
            width = reader.getAttrAsInt("width", 0);
            height = reader.getAttrAsInt("height", 0);
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("ChartPainter").attr("width", width).attr("height", height).end();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ChartPainter cloned = (ChartPainter) super.clone();
        cloned.glyphs = new ArrayList<>(glyphs);
        return cloned;
    }
}
