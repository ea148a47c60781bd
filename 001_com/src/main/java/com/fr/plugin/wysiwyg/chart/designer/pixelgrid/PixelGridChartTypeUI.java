/*
 * Chart type entry for the pixel grid chart that supplies its data pane, attribute panes, demo
 * image, localized name and icon. The data pane reuses the fluid chart's table and report data
 * panes.
 */
package com.fr.plugin.wysiwyg.chart.designer.pixelgrid;

import com.fr.design.chart.fun.impl.AbstractChartTypeUI;
import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.chartx.single.SingleDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIIntervalSpinner;
import com.fr.plugin.wysiwyg.chart.designer.fluid.FluidReportDataPane;
import com.fr.plugin.wysiwyg.chart.designer.fluid.FluidTableDataPane;
import com.fr.plugin.wysiwyg.chart.designer.other.AutoLinkOtherPane;

public class PixelGridChartTypeUI extends AbstractChartTypeUI {

    @Override
    public AbstractDataPane getChartDataPane(AttributeChangeListener listener) {
        return new AbstractDataPane(listener) {
            @Override
            protected SingleDataPane createSingleDataPane() {
                return new SingleDataPane(new FluidTableDataPane(), new FluidReportDataPane());
            }
        };
    }

    @Override
    public AbstractChartAttrPane[] getAttrPaneArray(AttributeChangeListener listener) {
        // When ChartEditContext.duchampMode() is true, only the style pane is offered. Otherwise
        // an AutoLinkOtherPane is added whose interval spinner is built from the values 4,
        // Double.MAX_VALUE, 1 and 6.
        return ChartEditContext.duchampMode() ? new AbstractChartAttrPane[]{
                new PixelGridStylePane(),
        } : new AbstractChartAttrPane[]{
                new PixelGridStylePane(),
                new AutoLinkOtherPane() {
                    @Override
                    protected UISpinner createIntervalTime() {
                        return new UIIntervalSpinner(4D, Double.MAX_VALUE, 1D, 6D);
                    }
                },
        };
    }

    @Override
    public String[] getDemoImagePath() {
        // Classpath resource paths, resolved relative to the plugin's package layout.
        return new String[]{"com/fr/plugin/wysiwyg/chart/designer/image/demo/pixel.png"};
    }

    @Override
    public String getName() {
        return InterProviderFactory.getProvider().getLocText("Fine-Plugin_Server_Pixel_Grid");
    }

    @Override
    public String getIconPath() {
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarMeter.png";
    }
}
