/*
 * Builds the style tabs for the arc column chart: title, label, graphics, value axis and tooltip
 * panes, returned in that order by initPaneArray.
 */
package com.fr.plugin.wysiwyg.chart.designer.arccolumn;

import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.imp.AbstractMultiTabStyleOtherPane;
import com.fr.plugin.wysiwyg.chart.designer.style.ArcColumnGraphicsPane;
import com.fr.plugin.wysiwyg.chart.designer.style.ArcColumnTooltipPane;
import com.fr.plugin.wysiwyg.chart.designer.style.ETitleShowPane;
import com.fr.plugin.wysiwyg.chart.designer.style.LabelPane;
import com.fr.plugin.wysiwyg.chart.designer.style.ValueAxisPane;

public class ArcColumnChartStylePane extends AbstractMultiTabStyleOtherPane {

    @Override
    protected ExtendedScrollPane[] initPaneArray() {
        // The title, label and tooltip panes take this pane itself as their first argument. The
        // label and tooltip panes also take the ARC_COLUMN hyperlink parameter set, so both offer
        // the same parameters for this chart type.
        return new ExtendedScrollPane[] {
                new ETitleShowPane(this),
                new LabelPane(this, HyperlinkParaFactory.ARC_COLUMN),
                new ArcColumnGraphicsPane(),
                new ValueAxisPane(),
                new ArcColumnTooltipPane(this, HyperlinkParaFactory.ARC_COLUMN)
        };
    }
}
