/*
 * Registers the carousel pie as a chart type in the designer and supplies its data pane, type
 * pane, attribute panes, localized name, demo image and toolbar icon.
 * ChartEditContext.duchampMode() switches the layout. In that mode the type chooser is invisible
 * and only the style pane is offered. Otherwise both the style pane and the other-settings pane
 * are returned.
 */
package com.fr.plugin.wysiwyg.chart.designer.pie.carouselpie;

import com.fr.design.chart.fun.impl.AbstractChartTypeUI;
import com.fr.design.chart.fun.impl.InvisibleChartTypePane;
import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.chartx.single.SingleDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.gui.type.AbstractChartTypePane;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.locale.InterProviderFactory;

public class CarouselPieChartTypeUI extends AbstractChartTypeUI  {
    @Override
    public AbstractDataPane getChartDataPane(AttributeChangeListener listener) {
        // The anonymous subclass plugs in one data pane that pairs a table-data editor with a
        // report-data editor.
        return new AbstractDataPane(listener) {
            @Override
            protected SingleDataPane createSingleDataPane() {
                return new SingleDataPane(new CarouselPieTableDataPane(), new CarouselPieReportDataPane());
            }
        };
    }

    @Override
    public AbstractChartTypePane getPlotTypePane() {
        // In Duchamp mode an invisible pane stands in for the type chooser, so no type icons are
        // offered.
        return ChartEditContext.duchampMode()? new InvisibleChartTypePane() : new CarouselPieFirstPane();
    }

    @Override
    public AbstractChartAttrPane[] getAttrPaneArray(AttributeChangeListener listener) {
        // The array order is the order the panes are handed back: style first, then other settings
        // when not in Duchamp mode.
        return ChartEditContext.duchampMode()?
                new AbstractChartAttrPane[]{new CarouselPieStylePane()}:
                new AbstractChartAttrPane[]{
                        new CarouselPieStylePane(),
                        new CarouselPieOtherPane()
                };
    }

    @Override
    public String getName() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_Carousel_Pie");
    }

    @Override
    public String[] getDemoImagePath() {
        return new String[]{InterProviderFactory.getProvider().getLocText("Fine-Plugin_Server_DEMO_Image_Path_CarouselPie")};
    }

    @Override
    public String getIconPath() {
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarCarouselPie.png";
    }
}
