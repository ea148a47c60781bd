/*
 * Describes the bar-on-globe chart type to the designer: its data panes, attribute panes, demo
 * image, localized name and toolbar icon. The data pane offers two ways to fill the same
 * Bar3DOnGlobeColumnFieldCollection: picking dataset columns or typing cell formulas. The Lines3D
 * and Scatter3D globe types extend this class and override parts of it.
 */
package com.fr.plugin.wysiwyg.chart.designer.globe;

import com.fr.design.chart.fun.impl.AbstractChartTypeUI;
import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.chartx.single.SingleDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.locale.InterProviderFactory;

public class Bar3DOnGlobeChartTypeUI extends AbstractChartTypeUI {

    public Bar3DOnGlobeChartTypeUI() {
    }

    @Override
    public AbstractDataPane getChartDataPane(AttributeChangeListener listener) {
        // Anonymous AbstractDataPane that only supplies the SingleDataPane. The dataset-column
        // pane is passed first and the cell-formula pane second.
        return new AbstractDataPane(listener) {
            @Override
            protected SingleDataPane createSingleDataPane() {
                return new SingleDataPane(new Bar3DOnGlobeTableDataPane(), new Bar3DOnGlobeReportDataPane());
            }
        };
    }

    @Override
    public AbstractChartAttrPane[] getAttrPaneArray(AttributeChangeListener listener) {
        // When ChartEditContext.duchampMode() is true, only the style tab is offered; otherwise
        // GlobeOtherPane follows it as a second tab. Fresh panes and a fresh array are built on
        // each call.
        return ChartEditContext.duchampMode() ? new AbstractChartAttrPane[]{
                new Bar3DOnGlobeStylePane()
        } : new AbstractChartAttrPane[]{
                new Bar3DOnGlobeStylePane(),
                new GlobeOtherPane()
        };
    }

    @Override
    public String[] getDemoImagePath() {
        return new String[]{"com/fr/plugin/wysiwyg/chart/designer/image/demo/bar3DGlobe.png"};
    }

    @Override
    public String getName() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_Bar3D_On_Globe");
    }

    @Override
    public String getIconPath() {
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarBar3d.png";
    }
}
