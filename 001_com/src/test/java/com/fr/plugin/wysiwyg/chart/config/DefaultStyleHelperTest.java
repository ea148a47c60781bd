/*
 * Checks DefaultStyleHelper.createDefaultCC, which builds a ChartCollection in the default style
 * for a type name, and checks how attributes stored in older forms are read. Several tests change
 * a chart made from the default and then build a second one, so any default object shared between
 * charts would show up as that change reaching the second chart. Other tests fix particular
 * default values and check how a name with the ANY_CHART widget prefix, or an unknown name,
 * resolves. The last two read EGraphics and MeterChart back from XML.
 */
package com.fr.plugin.wysiwyg.chart.config;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.plugin.chart.PiePlot4VanChart;
import com.fr.plugin.chart.drillmap.VanChartDrillMapPlot;
import com.fr.plugin.chart.funnel.VanChartFunnelPlot;
import com.fr.plugin.chart.type.MapType;
import com.fr.plugin.chart.vanchart.VanChart;
import com.fr.plugin.wysiwyg.chart.attr.EGraphics;
import com.fr.plugin.wysiwyg.chart.column.arccolumn.ArcColumnChart;
import com.fr.plugin.wysiwyg.chart.column.carouselbar.CarouselBarChart;
import com.fr.plugin.wysiwyg.chart.column.carouselbar.CarouselBarGraphic;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.meter.MeterChart;
import com.fr.plugin.wysiwyg.common.WidgetType;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import org.junit.Test;

import java.awt.Color;
import java.io.StringWriter;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The attribute conversions the chart types rest on: the default style a new chart of a type gets
 * from the host's chart of that type, and the attributes older files stored in another form.
 */
public class DefaultStyleHelperTest {

    /**
     * Returns the selected chart of the default collection as a VanChart, for type names whose
     * default chart is one.
     */
    private static VanChart vanChart(String type) {
        return DefaultStyleHelper.createDefaultCC(type).getSelectedChartProvider(VanChart.class);
    }

    @Test
    public void eachNewChartGetsItsOwnCopyOfTheDefault() {
        VanChartFunnelPlot first = (VanChartFunnelPlot) vanChart("FUNNEL").getPlot();
        assertFalse(first.isUseSameSlantAngle());
        // Only the first chart is changed, so the second must still read the default false and be
        // a different plot object.
        first.setUseSameSlantAngle(true);

        VanChartFunnelPlot second = (VanChartFunnelPlot) vanChart("FUNNEL").getPlot();
        assertNotSame(first, second);
        assertFalse(second.isUseSameSlantAngle());
    }

    @Test
    public void eachNewCarouselBarChartGetsItsOwnBarSize() {
        CarouselBarChart first = DefaultStyleHelper.createDefaultCC("CAROUSEL_BAR").getSelectedChartProvider(CarouselBarChart.class);
        first.getGraphic().getSize().setNumber(7);

        CarouselBarChart second = DefaultStyleHelper.createDefaultCC("CAROUSEL_BAR").getSelectedChartProvider(CarouselBarChart.class);
        // The 7 set on the first chart must not reach the second, which must have the size a fresh
        // CarouselBarGraphic starts with.
        assertEquals(new CarouselBarGraphic().getSize().getNumber(), second.getGraphic().getSize().getNumber(), 0);
    }

    @Test
    public void eachNewArcColumnChartGetsItsOwnGradientBar() {
        ArcColumnChart first = DefaultStyleHelper.createDefaultCC("ARC_COLUMN").getSelectedChartProvider(ArcColumnChart.class);
        first.getArcColumnGraphics().getGradientBar().setDivStage(5);

        ArcColumnChart second = DefaultStyleHelper.createDefaultCC("ARC_COLUMN").getSelectedChartProvider(ArcColumnChart.class);
        // The default gradient bar has one stage, so the 5 stages set on the first chart must not
        // show in the second.
        assertEquals(1, second.getArcColumnGraphics().getGradientBar().getDivStage(), 0);
    }

    @Test
    public void eachNewShapeColumnChartGetsItsOwnAxisLabelCount() {
        ShapeColumnChart first = DefaultStyleHelper.createDefaultCC("SHAPE_COLUMN").getSelectedChartProvider(ShapeColumnChart.class);
        first.getxAxis().getDisplay().setNumber(4);

        ShapeColumnChart second = DefaultStyleHelper.createDefaultCC("SHAPE_COLUMN").getSelectedChartProvider(ShapeColumnChart.class);
        // The default x axis displays 15, so the 4 set on the first chart must not carry over.
        assertEquals(15, second.getxAxis().getDisplay().getNumber(), 0);
    }

    @Test
    public void eachNewBigScreenChartGetsItsOwnBackgroundAndBorder() {
        CarouselBarChart first = DefaultStyleHelper.createDefaultCC("CAROUSEL_BAR").getSelectedChartProvider(CarouselBarChart.class);
        first.getGeneralInfo().setRoundRadius(12);

        CarouselBarChart second = DefaultStyleHelper.createDefaultCC("CAROUSEL_BAR").getSelectedChartProvider(CarouselBarChart.class);
        // The round radius lives in the general info, and the second chart must still have 0.
        assertEquals(0, second.getGeneralInfo().getRoundRadius());
    }

    @Test
    public void drillMapDefaultDrillsThroughItsOwnMapTypeWithALegend() {
        VanChart chart = vanChart("DRILL_AREA_MAP");
        VanChartDrillMapPlot plot = (VanChartDrillMapPlot) chart.getPlot();

        // The drill map's layer list holds only its own AREA map type, and its legend is visible.
        assertEquals(Collections.singletonList(MapType.AREA), plot.getLayerMapTypeList());
        assertTrue(plot.getLegend().isLegendVisible());
        // The drill tools background has 0.8 alpha, the chart has border style 0 and its title is
        // hidden.
        assertEquals(0.8f, plot.getDrillMapTools().getBackgroundInfo().getAlpha(), 0);
        assertEquals(0, chart.getBorderStyle());
        assertFalse(chart.getTitle().isTitleVisible());
    }

    @Test
    public void ringPiesHaveAFortyPercentHole() {
        // Both ring pie types get an inner radius of 40 percent.
        assertEquals(40, ((PiePlot4VanChart) vanChart("PIE_SAME_ARC").getPlot()).getInnerRadiusPercent(), 0);
        assertEquals(40, ((PiePlot4VanChart) vanChart("PIE_DIFFERENT_ARC").getPlot()).getInnerRadiusPercent(), 0);
    }

    @Test
    public void anyChartWidgetTypeResolvesToItsChartTypeAndAnUnknownOneToAColumnChart() {
        // The ANY_CHART widget prefix is taken off the name, so the rest resolves as an ordinary
        // chart type, here a meter chart.
        ChartCollection prefixed = DefaultStyleHelper.createDefaultCC(WidgetType.ANY_CHART.getType() + "CAROUSEL_GAUGE");
        assertTrue(prefixed.getSelectedChartProvider() instanceof MeterChart);
        // A name that matches no type falls back to a column chart whose theme is marked as
        // custom.
        VanChart unknown = vanChart("NO_SUCH_CHART");
        assertEquals("VanChartColumnPlot", unknown.getID());
        assertTrue(unknown.isThemeCustom());
    }

    @Test
    public void olderGraphicsWithColoursAsAttributesKeepThemAndDefaultTheRest() throws Exception {
        EGraphics graphics = new EGraphics();
        // In this older form the colours are int RGB attributes on an Attr element, and only the
        // first theme colour is given.
        XMLableReader.createXMLableReader("<EGraphics><Attr timeUnit=\"HH:mm:ss\" themeColorFirst=\"" + Color.RED.getRGB() + "\"/></EGraphics>")
                .readXMLObject(graphics);

        assertEquals(Color.RED.getRGB(), graphics.getThemeColorFirst().getRGB());
        // The missing second theme colour and font colour take their defaults, (0, 252, 252) and
        // white.
        assertEquals(new Color(0, 252, 252).getRGB(), graphics.getThemeColorSecond().getRGB());
        assertEquals(Color.WHITE.getRGB(), graphics.getFontColor().getRGB());
    }

    @Test
    public void meterRangeSettingsReadBackFromTheSavedChart() throws Exception {
        MeterChart meter = new MeterChart();
        // Auto switched off and an orange first theme colour are the non-default values that must
        // survive the write and the read.
        meter.getMeterGraphic().getACGradualConfig().setAuto(false);
        meter.getEGraphics().setThemeColorFirst(Color.ORANGE);
        StringWriter out = new StringWriter();
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        writer.startTAG("Chart");
        meter.writeXML(writer);
        writer.end();
        writer.flush();

        MeterChart read = new MeterChart();
        XMLableReader.createXMLableReader(out.toString()).readXMLObject(read);

        assertFalse(read.getMeterGraphic().getACGradualConfig().isAuto());
        // The meter's item list must come back with the same length.
        assertEquals(meter.getMeterGraphic().getItemList().size(), read.getMeterGraphic().getItemList().size());
        assertEquals(Color.ORANGE.getRGB(), read.getEGraphics().getThemeColorFirst().getRGB());
    }
}
