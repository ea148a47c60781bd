/*
 * Supplies the designer pieces for the slide show map chart type. These are its type pane, a data
 * pane with table-data and cell-report sources, and its attribute panes. It also provides a
 * localized name, a localized demo image path and a toolbar icon path.
 */
package com.fr.plugin.wysiwyg.chart.designer.slideshowmap;

import com.fr.design.chart.fun.impl.AbstractChartTypeUI;
import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.chartx.single.SingleDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.gui.type.AbstractChartTypePane;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIIntervalSpinner;
import com.fr.plugin.wysiwyg.chart.designer.other.AutoLinkOtherPane;

public class SlideShowMapChartTypeUI extends AbstractChartTypeUI {
    @Override
    public AbstractChartTypePane getPlotTypePane() {
        return new SlideShowMapFirstPane();
    }

    @Override
    public AbstractDataPane getChartDataPane(AttributeChangeListener listener) {
        return new AbstractDataPane(listener) {
            @Override
            protected SingleDataPane createSingleDataPane() {
                // The table-data pane is passed first and the cell-report pane second.
                return new SingleDataPane(new SlideShowMapTableDataPane(), new SlideShowMapReportDataPane());
            }
        };
    }

    @Override
    public AbstractChartAttrPane[] getAttrPaneArray(AttributeChangeListener listener) {
        // In duchamp mode only the style pane is offered. Otherwise an auto-link pane follows it,
        // as an anonymous subclass so that this chart type uses its own interval spinner.
        return ChartEditContext.duchampMode() ? new AbstractChartAttrPane[]{new SlideShowMapStylePane()} :
                new AbstractChartAttrPane[]{new SlideShowMapStylePane(), new AutoLinkOtherPane(){
                    protected UISpinner createIntervalTime() {
                        // The interval-time control is replaced with a UIIntervalSpinner built
                        // from 6, Double.MAX_VALUE, 1.0 and 8. The change applies only to the pane
                        // created here.
                        return new UIIntervalSpinner( 6, Double.MAX_VALUE, 1.0, 8);
                    }
                }};
    }

    @Override
    public String getName() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_Slide_Show_Map");
    }

    @Override
    public String[] getDemoImagePath() {
        return new String[]{InterProviderFactory.getProvider().getLocText("Fine-Plugin_Server_DEMO_Image_Path_SlideShowMap")};
    }

    public String getIconPath() {
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarSlideShowMap.png";
    }
}
