/*
 * Registers the carousel bar chart type in the designer. Its data pane pairs a dataset-bound pane
 * with a cell-formula pane. In duchamp mode only the style pane is offered as an attribute pane.
 * Otherwise an other pane follows the style pane. The name and demo image path come from localized
 * text.
 */
package com.fr.plugin.wysiwyg.chart.designer.carouselbar;

import com.fr.design.chart.fun.impl.AbstractChartTypeUI;
import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.chartx.single.SingleDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.locale.InterProviderFactory;

public class CarouselBarChartTypeUI extends AbstractChartTypeUI {
    @Override
    public AbstractDataPane getChartDataPane(AttributeChangeListener attributeChangeListener) {
        return new AbstractDataPane(attributeChangeListener) {
            @Override
            protected SingleDataPane createSingleDataPane() {
                // The table (dataset) pane is the first argument and the report (cell formula)
                // pane the second.
                return new SingleDataPane(new CarouselBarTableDataPane(), new CarouselBarReportDataPane());
            }
        };
    }

    @Override
    public AbstractChartAttrPane[] getAttrPaneArray(AttributeChangeListener listener) {
        // Each call builds new pane instances.
        return ChartEditContext.duchampMode() ? new AbstractChartAttrPane[]{
                        new CarouselBarStylePane(),
                } :
                new AbstractChartAttrPane[]{
                        new CarouselBarStylePane(),
                        new CarouselBarOtherPane()
                };
    }

    @Override
    public String getName() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_Carousel_Bar");
    }

    @Override
    public String[] getDemoImagePath() {
        return new String[] {
                InterProviderFactory.getProvider().getLocText("Fine-Plugin_Server_DEMO_Image_Path_CarouselBar")
        };
    }

    @Override
    public String getIconPath() {
        // This is the same icon resource that the arc column chart type returns.
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarArcColumn.png";
    }
}
