/*
 * Supplies the style tabs of the slide-show map editor: the base class takes the panes returned by
 * initPaneArray, here title, graphics and tooltip in that order, and the tooltip pane also gets
 * this pane and the slide-show tooltip hyperlink parameter set.
 */
package com.fr.plugin.wysiwyg.chart.designer.slideshowmap;

import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.imp.AbstractMultiTabStyleOtherPane;
import com.fr.plugin.wysiwyg.chart.designer.style.SlideShowMapGraphicsPane;
import com.fr.plugin.wysiwyg.chart.designer.style.SlideShowMapTitlePane;
import com.fr.plugin.wysiwyg.chart.designer.style.SlideShowMapTooltipPane;

public class SlideShowMapStylePane extends AbstractMultiTabStyleOtherPane {
    @Override
    protected ExtendedScrollPane[] initPaneArray() {
        return new ExtendedScrollPane[]{
                new SlideShowMapTitlePane(),
                new SlideShowMapGraphicsPane(),
                new SlideShowMapTooltipPane(this, HyperlinkParaFactory.SLIDE_SHOW_MAP_TOOLTIP)
        };
    }
}
