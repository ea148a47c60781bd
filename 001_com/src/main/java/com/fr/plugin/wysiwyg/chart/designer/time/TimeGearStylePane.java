/*
 * Style pane for the time gear chart. Its only tab is a GraphicsPane, which the multi-tab base
 * class hosts.
 */
package com.fr.plugin.wysiwyg.chart.designer.time;

import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.imp.AbstractMultiTabStyleOtherPane;
import com.fr.plugin.wysiwyg.chart.designer.style.GraphicsPane;

public class TimeGearStylePane extends AbstractMultiTabStyleOtherPane {

    @Override
    protected ExtendedScrollPane[] initPaneArray() {
        return new ExtendedScrollPane[]{
            new GraphicsPane()
        };
    }

}
