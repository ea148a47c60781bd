/*
 * Holds the background settings of a shape-column chart: chart background, plot-area background
 * and horizontal and vertical grid lines, and moves them to and from XML. Each part is written
 * inside its own wrapper tag (chartBack, plotBack, horizontalLine, verticalLine) and readXML looks
 * for the same wrappers, so the names on both sides must match. equals, hashCode and clone cover
 * the same four parts.
 */
package com.fr.plugin.wysiwyg.chart.column.shapecolumn;

import com.fr.base.background.ColorBackground;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.plugin.wysiwyg.chart.attr.line.LineAttr;
import com.fr.plugin.wysiwyg.chart.type.CompatibleLineType;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

/**
 * 背景
 */
public class ShapeColumnBackground implements XMLable {
    /**
     * Element name opened by writeXML; readXML reads only child nodes and never checks it.
     */
    public static final String XML_TAG = "ShapeColumnBackground";
    // 图表背景
    private GeneralInfo chartBack = new GeneralInfo();
    // 绘图区背景
    private GeneralInfo plotBack = new GeneralInfo();
    // 横向网格线
    private LineAttr horizontalGridLine = new LineAttr();
    // 纵向网格线
    private LineAttr verticalGridLine = new LineAttr();

    public GeneralInfo getChartBack() {
        return chartBack;
    }

    public void setChartBack(GeneralInfo chartBack) {
        this.chartBack = chartBack;
    }

    public GeneralInfo getPlotBack() {
        return plotBack;
    }

    public void setPlotBack(GeneralInfo plotBack) {
        this.plotBack = plotBack;
    }

    public LineAttr getHorizontalGridLine() {
        return horizontalGridLine;
    }

    public void setHorizontalGridLine(LineAttr horizontalGridLine) {
        this.horizontalGridLine = horizontalGridLine;
    }

    public LineAttr getVerticalGridLine() {
        return verticalGridLine;
    }

    public void setVerticalGridLine(LineAttr verticalGridLine) {
        this.verticalGridLine = verticalGridLine;
    }

    /**
     * Defaults: both grid lines get the same color, the vertical one is hidden with line type
     * NONE, and the chart background is a solid color; the plot background keeps GeneralInfo's own
     * default.
     */
    public ShapeColumnBackground() {
        getHorizontalGridLine().setColor(new Color(0x262626));
        getVerticalGridLine().setLineType(CompatibleLineType.NONE);
        getVerticalGridLine().setColor(new Color(0x262626));
        chartBack.setBackground(ColorBackground.getInstance(new Color(0x161538)));
    }

    @Override
    public void readXML(XMLableReader reader) {
        // No attributes are read; only the four wrapper tags are recognised and any other child is
        // skipped.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            switch (tagName) {
                case "chartBack":
                    // Inside the wrapper only a GI child is taken; if it is missing, the current
                    // chart background, such as the constructor default, is kept.
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            if (reader.isChildNode() && reader.getTagName().equals("GI")) {
                                setChartBack((GeneralInfo) reader.readXMLObject(new GeneralInfo()));
                            }
                        }
                    });
                    break;
                case "plotBack":
                    // Same as chartBack, for the plot-area background.
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            if (reader.isChildNode() && reader.getTagName().equals("GI")) {
                                setPlotBack((GeneralInfo) reader.readXMLObject(new GeneralInfo()));
                            }
                        }
                    });
                    break;
                case "horizontalLine":
                    // Same pattern for lines: the wrapper must contain a LineAttr child, otherwise
                    // the grid line already held stays.
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            if (reader.isChildNode() && reader.getTagName().equals("LineAttr")) {
                                setHorizontalGridLine((LineAttr) reader.readXMLObject(new LineAttr()));
                            }
                        }
                    });
                    break;
                case "verticalLine":
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            if (reader.isChildNode() && reader.getTagName().equals("LineAttr")) {
                                setVerticalGridLine((LineAttr) reader.readXMLObject(new LineAttr()));
                            }
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);

        // A null part writes no wrapper at all, so reading it back leaves whatever the object
        // already holds, such as the constructor default, rather than null.
        if (getChartBack() != null) {
            writer.startTAG("chartBack");
            getChartBack().writeXML(writer);
            writer.end();
        }

        if (getPlotBack() != null) {
            writer.startTAG("plotBack");
            getPlotBack().writeXML(writer);
            writer.end();
        }
        if (getHorizontalGridLine() != null) {
            writer.startTAG("horizontalLine");
            getHorizontalGridLine().writeXML(writer);
            writer.end();
        }
        if (getVerticalGridLine() != null) {
            writer.startTAG("verticalLine");
            getVerticalGridLine().writeXML(writer);
            writer.end();
        }

        // Closes the ShapeColumnBackground element opened at the start.
        writer.end();
    }

    @Override
    public boolean equals(Object o) {
        // Equality covers all four parts, the same fields hashCode uses.
        return o instanceof ShapeColumnBackground
                && AssistUtils.equals(((ShapeColumnBackground) o).getChartBack(), getChartBack())
                && AssistUtils.equals(((ShapeColumnBackground) o).getPlotBack(), getPlotBack())
                && AssistUtils.equals(((ShapeColumnBackground) o).getHorizontalGridLine(), getHorizontalGridLine())
                && AssistUtils.equals(((ShapeColumnBackground) o).getVerticalGridLine(), getVerticalGridLine());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{
                getChartBack(), getPlotBack(), getHorizontalGridLine(), getVerticalGridLine()
        });
    }

    @Override
    public ShapeColumnBackground clone() throws CloneNotSupportedException {
        // A fresh instance gives defaults that are then replaced by copies of every part; each
        // part must be non-null here, unlike writeXML which skips null parts.
        ShapeColumnBackground result = new ShapeColumnBackground();
        // GeneralInfo's clone is cast back, while LineAttr's clone already returns its own type.
        result.setChartBack((GeneralInfo) getChartBack().clone());
        result.setPlotBack((GeneralInfo) getPlotBack().clone());
        result.setHorizontalGridLine(getHorizontalGridLine().clone());
        result.setVerticalGridLine(getVerticalGridLine().clone());
        return result;
    }
}
