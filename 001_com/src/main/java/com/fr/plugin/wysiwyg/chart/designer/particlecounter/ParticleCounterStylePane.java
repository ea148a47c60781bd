/*
 * Style tab for the particle counter chart. It holds a single page: the graphics pane with its
 * font and theme color settings.
 */
package com.fr.plugin.wysiwyg.chart.designer.particlecounter;

import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.imp.AbstractMultiTabStyleOtherPane;
import com.fr.plugin.wysiwyg.chart.particlecounter.ParticleCounterChart;

public class ParticleCounterStylePane extends AbstractMultiTabStyleOtherPane<ParticleCounterChart> {


    @Override
    protected ExtendedScrollPane[] initPaneArray() {
        return new ExtendedScrollPane[]{
                new ParticleCounterGraphicsPane(),
        };
    }
}
