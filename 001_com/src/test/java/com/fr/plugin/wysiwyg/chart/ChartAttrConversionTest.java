/*
 * Round-trips ETitle through XMLPrintWriter and XMLableReader, checking both single fields and
 * equals for the whole object. It reads a hand-written, partial title to see which defaults
 * survive. It applies DefaultStyleHelper4Van to bare PiePlot4VanChart plots, and maps old line
 * codes and stored names through CompatibleLineType.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.chart.chartattr.Legend;
import com.fr.plugin.chart.PiePlot4VanChart;
import com.fr.plugin.wysiwyg.chart.attr.ETitle;
import com.fr.plugin.wysiwyg.chart.config.DefaultStyleConstants;
import com.fr.plugin.wysiwyg.chart.config.DefaultStyleHelper4Van;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.plugin.wysiwyg.chart.type.CompatibleLineType;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import org.junit.Test;

import java.io.StringWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The attribute conversions the chart types rest on: a title written and read back, the default
 * big-screen style, and the values older files used.
 */
public class ChartAttrConversionTest {

    private static String write(ETitle title) {
        StringWriter out = new StringWriter();
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        title.writeXML(writer);
        // Flushes the writer before reading the StringWriter, so that no buffered XML is left out
        // of the returned string.
        writer.flush();
        return out.toString();
    }

    private static ETitle read(String xml) throws Exception {
        // Reads into a fresh ETitle, so any field the XML leaves out keeps its constructor
        // default.
        ETitle title = new ETitle();
        XMLableReader.createXMLableReader(xml).readXMLObject(title);
        return title;
    }

    @Test
    public void titleReadsBackAsWritten() throws Exception {
        ETitle title = new ETitle();
        title.getTitleFormula().setContent("=SUM(A1)");
        title.setAlign(Align.RIGHT);
        title.setShow(true);
        title.setTextStyle(DefaultStyleConstants.TITLE);

        ETitle copy = read(write(title));

        assertEquals("=SUM(A1)", copy.getTitleFormula().getContent());
        assertEquals(Align.RIGHT, copy.getAlign());
        assertEquals(DefaultStyleConstants.TITLE, copy.getTextStyle());
        // Besides the single fields, the whole object must compare equal, so every field that
        // equals looks at has to survive the round trip.
        assertEquals(title, copy);
    }

    @Test
    public void floatingTitleKeepsItsFractionalPosition() throws Exception {
        ETitle title = new ETitle();
        title.setFloating(true);
        title.setFloatPercentX(33.3);
        title.setFloatPercentY(12.5);

        ETitle copy = read(write(title));

        // A delta of 0 demands exact equality, so 33.3 must come back bit for bit through its text
        // form.
        assertEquals(33.3, copy.getFloatPercentX(), 0);
        assertEquals(12.5, copy.getFloatPercentY(), 0);
    }

    @Test
    public void titleWithoutAlignReadsAsLeftAndWithoutMoreAttrKeepsDefaults() throws Exception {
        // Only a title attribute is given: align is absent and should read as LEFT, and the show
        // flag should stay what new ETitle() gives.
        ETitle copy = read("<ETitle><attr title=\"Sales\"/></ETitle>");

        assertEquals(Align.LEFT, copy.getAlign());
        assertEquals("Sales", copy.getTitleFormula().getResult());
        assertEquals(new ETitle().isShow(), copy.isShow());
    }

    @Test
    public void defaultPieStyleShowsTheLegendInLightTextAndMakesARing() {
        PiePlot4VanChart pie = new PiePlot4VanChart();
        pie.setLegend(new Legend());

        DefaultStyleHelper4Van.dealPie(pie);

        Legend legend = pie.getLegend();
        assertTrue(legend.isLegendVisible());
        assertEquals(DefaultStyleConstants.TEXT, legend.getFRFont());
        // An inner radius of 40 percent turns the pie into a ring.
        assertEquals(40, pie.getInnerRadiusPercent(), 0);
    }

    @Test
    public void defaultGaugeStyleHidesTheLegend() {
        PiePlot4VanChart plot = new PiePlot4VanChart();
        plot.setLegend(new Legend());

        DefaultStyleHelper4Van.dealGauge(plot);

        assertFalse(plot.getLegend().isLegendVisible());
        // The gauge style hides the legend and leaves the inner radius at 0, unlike the pie style.
        assertEquals(0, plot.getInnerRadiusPercent(), 0);
    }

    @Test
    public void plotWithoutLegendIsLeftWithoutOne() {
        PiePlot4VanChart plot = new PiePlot4VanChart();

        DefaultStyleHelper4Van.dealVanPlotCommonAttr(plot, true);

        // With no legend set beforehand, the common style step does not create one.
        assertEquals(null, plot.getLegend());
    }

    @Test
    public void oldNumericLineCodesMapToLineStyles() {
        assertEquals(CompatibleLineType.NONE, CompatibleLineType.convertLineType(0));
        assertEquals(CompatibleLineType.SOLID, CompatibleLineType.convertLineType(1));
        assertEquals(CompatibleLineType.DASHED, CompatibleLineType.convertLineType(3));
        // Code 99 is unknown and falls back to SOLID.
        assertEquals(CompatibleLineType.SOLID, CompatibleLineType.convertLineType(99));
    }

    @Test
    public void storedLineTypeNamesParseCaseSensitively() {
        assertEquals(CompatibleLineType.NONE, CompatibleLineType.parse("NONE"));
        // Exact spelling decides the result: lower-case "none" is not taken as NONE and gets the
        // SOLID fallback, while "dashed" gives DASHED.
        assertEquals(CompatibleLineType.SOLID, CompatibleLineType.parse("none"));
        assertEquals(CompatibleLineType.DASHED, CompatibleLineType.parse("dashed"));
    }
}
