/*
 * Describes the fluid chart type to the designer: its data pane, attribute panes, demo image,
 * localized name and icon path. The data pane pairs dataset-column fields with report-cell formula
 * fields. The attribute panes offered depend on ChartEditContext.duchampMode().
 */
package com.fr.plugin.wysiwyg.chart.designer.fluid;

import com.fr.design.chart.fun.impl.AbstractChartTypeUI;
import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.chartx.single.SingleDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIIntervalSpinner;
import com.fr.plugin.wysiwyg.chart.designer.other.AutoLinkOtherPane;

public class FluidChartTypeUI extends AbstractChartTypeUI {
    @Override
    public AbstractDataPane getChartDataPane(AttributeChangeListener listener) {
        // The anonymous data pane joins FluidTableDataPane for dataset columns and
        // FluidReportDataPane for cell formulas into one SingleDataPane.
        return new AbstractDataPane(listener) {
            @Override
            protected SingleDataPane createSingleDataPane() {
                return new SingleDataPane(new FluidTableDataPane(), new FluidReportDataPane());
            }
        };
    }

    @Override
    public AbstractChartAttrPane[] getAttrPaneArray(AttributeChangeListener listener) {
        // In duchamp mode only the style pane is offered. Otherwise an AutoLinkOtherPane follows
        // it, with its interval spinner replaced.
        return  ChartEditContext.duchampMode() ?
                new AbstractChartAttrPane[] {
                        new FluidStylePane()
                }
                :
                new AbstractChartAttrPane[]{
                        new FluidStylePane(),
                        // PC 端移动间隔时间最小值是 4s
                        new AutoLinkOtherPane() {
                            @Override
                            protected UISpinner createIntervalTime() {
                                // The first argument, 4, matches the 4-second PC minimum noted
                                // above, and the upper bound is Double.MAX_VALUE.
                                return new UIIntervalSpinner(4, Double.MAX_VALUE, 1, 6);
                            }
                        }
                };
    };


    /**
     * A single demo image, given as a classpath resource path.
     */
    public String[] getDemoImagePath() {
        return new String[]{
                "com/fr/plugin/wysiwyg/chart/designer/image/demo/fluid.png",
        };
    }

    @Override
    public String getName() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_WaterBall");
    }

    @Override
    public String getIconPath() {
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarMeter.png";
    }
}
