/*
 * Registers the particle counter chart with the designer. It supplies the data pane (a dataset
 * editor and a cell formula editor), the attribute tabs, the localized name, and the demo and
 * toolbar image paths. When ChartEditContext.duchampMode() is true, only the style tab is offered;
 * otherwise the refresh-and-link tab follows it.
 */
package com.fr.plugin.wysiwyg.chart.designer.particlecounter;

import com.fr.design.chart.fun.impl.AbstractChartTypeUI;
import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.chartx.single.SingleDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.locale.InterProviderFactory;

/**
 * 粒子计数器图表的界面接口类。继承自AbstractChartTypeUI类。
 */
public class ParticleCounterChartTypeUI extends AbstractChartTypeUI {

    @Override
    public AbstractDataPane getChartDataPane(AttributeChangeListener listener) {
        return new AbstractDataPane(listener) {
            // 获取右面数据Pane
            @Override
            protected SingleDataPane createSingleDataPane() {
                // The first argument edits dataset columns and the second edits cell formulas.
                // Both read and write a ParticleCounterColumnFieldCollection.
                return new SingleDataPane(
                        new ParticleCounterTableDataPane(),
                        new ParticleCounterReportDataPane()
                );
            }
        };
    }

    @Override
    public AbstractChartAttrPane[] getAttrPaneArray(AttributeChangeListener listener) {
        // Each call builds new pane instances rather than reusing earlier ones.
        return ChartEditContext.duchampMode() ?
                new AbstractChartAttrPane[]{ new ParticleCounterStylePane() }
                :new AbstractChartAttrPane[]{
                new ParticleCounterStylePane(),
                new ParticleCounterOtherPane(),
        };
    }

    @Override
    public String getName() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_Particle_Counter");
    }

    @Override
    public String[] getDemoImagePath() {
        return new String[]{"com/fr/plugin/wysiwyg/chart/designer/image/demo/particleCounter.png"};
    }

    @Override
    public String getIconPath() {
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarParticleCounter.png";
    }
}
