/*
 * Assembles the group map's style tabs from three scroll panes: graphic settings, background with
 * opacity and map color, and tooltip styling, all handed to the multi-tab base.
 */
package com.fr.plugin.wysiwyg.chart.designer.groupmap;

import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.imp.AbstractMultiTabStyleOtherPane;
import com.fr.plugin.wysiwyg.chart.designer.style.GroupMapGraphicPane;

public class GroupMapStylePane extends AbstractMultiTabStyleOtherPane {

    @Override
    protected ExtendedScrollPane[] initPaneArray() {
        return new ExtendedScrollPane[]{
                new GroupMapGraphicPane(),
                new BackWithOpacityAndMapColorPane(),
                new GroupMapTooltipPane()
        };
    }
}
