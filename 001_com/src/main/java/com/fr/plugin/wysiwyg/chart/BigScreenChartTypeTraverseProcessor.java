/*
 * Callback interface with one method for each big-screen chart type, each taking the chart already
 * typed as its concrete or abstract class. Every method has an empty default body, so an
 * implementation overrides only the chart types it cares about and ignores the rest. The methods
 * do not return values; any results stay in the implementing object.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.plugin.wysiwyg.chart.catalog.CatalogChart;
import com.fr.plugin.wysiwyg.chart.column.arccolumn.ArcColumnChart;
import com.fr.plugin.wysiwyg.chart.column.carouselbar.CarouselBarChart;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.fluid.FluidChart;
import com.fr.plugin.wysiwyg.chart.globe.AbstractGlobeECharts;
import com.fr.plugin.wysiwyg.chart.kpi.KPIChart;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapChart;
import com.fr.plugin.wysiwyg.chart.map.slideshowmap.SlideShowMapChart;
import com.fr.plugin.wysiwyg.chart.meter.MeterChart;
import com.fr.plugin.wysiwyg.chart.particlecounter.ParticleCounterChart;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieChart;
import com.fr.plugin.wysiwyg.chart.pixelgrid.PixelGridChart;
import com.fr.plugin.wysiwyg.chart.time.TimeGearChart;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.plugin.wysiwyg.chart.wisdomtree.AbstractWisdomTreeChart;

/**
 * 主要是为了传递类型参数
 * 方便调用方去强转
 */
public interface BigScreenChartTypeTraverseProcessor {

    default void dealKPI(KPIChart chart){

    }

    default void dealParticle(ParticleCounterChart chart){

    }

    default void dealArcColumn(ArcColumnChart chart){

    }

    default void dealShapeColumn(ShapeColumnChart chart){

    }

    default void dealCarouselBar(CarouselBarChart chart){

    }

    default void dealCarouselPie(CarouselPieChart chart){

    }

    default void dealWater(FluidChart chart){

    }

    default void dealPixelGrid(PixelGridChart chart){

    }

    default void dealCatalogGear(CatalogChart chart){

    }

    /**
     * Takes the abstract wisdom tree type, so one override covers all of its subclasses.
     */
    default void dealWisdom(AbstractWisdomTreeChart chart){}

    default void dealSlideShowMap(SlideShowMapChart chart){}

    /**
     * Unlike the others, this also receives the SubChartType, since the chart is passed only as
     * the abstract globe type.
     */
    default void deal3DGlobe(AbstractGlobeECharts chart, SubChartType subChartType){}

    default void dealGroupMap(GroupMapChart chart){}

    default void dealMeter(MeterChart chart){}

    default void dealTime(TimeGearChart chart){}

}
