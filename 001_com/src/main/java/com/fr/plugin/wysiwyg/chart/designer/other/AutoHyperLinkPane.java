/*
 * Supplies the hyperlink editor used for auto-play and refresh links. It offers three link kinds:
 * related cell, related float element and form link. Each kind is paired with its animation-aware
 * editing pane, and the same list is rebuilt whenever the parent asks for a refresh.
 */
package com.fr.plugin.wysiwyg.chart.designer.other;

import com.fr.chart.web.ChartHyperRelateCellLink;
import com.fr.chart.web.ChartHyperRelateFloatLink;
import com.fr.design.chart.series.SeriesCondition.impl.ChartHyperRelateCellLinkPane;
import com.fr.design.chart.series.SeriesCondition.impl.ChartHyperRelateFloatLinkPane;
import com.fr.design.chart.series.SeriesCondition.impl.FormHyperlinkPane;
import com.fr.design.gui.controlpane.NameObjectCreator;
import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.design.i18n.Toolkit;
import com.fr.js.FormHyperlinkProvider;
import com.fr.plugin.wysiwyg.chart.designer.comps.DefaultHyperlinkPane;
import com.fr.stable.bridge.StableFactory;

public class AutoHyperLinkPane extends DefaultHyperlinkPane {


    /**
     * The form link class comes from the instance registered under the mark "FormHyperlink", so
     * the third entry follows whatever provider the factory returns.
     */
    @Override
    public NameableCreator[] createNameableCreators() {
        FormHyperlinkProvider hyperlink = StableFactory.getMarkedInstanceObjectFromClass("FormHyperlink", FormHyperlinkProvider.class);
        return new NameableCreator[]{
                new NameObjectCreator(Toolkit.i18nText("Fine-Design_Chart_Hyper_Related_Cell"), ChartHyperRelateCellLink.class, ChartHyperRelateCellLinkPane.ChartHasAnimateType.class),
                new NameObjectCreator(Toolkit.i18nText("Fine-Design_Chart_Hyper_Related_Float"), ChartHyperRelateFloatLink.class, ChartHyperRelateFloatLinkPane.ChartHasAnimateType.class),
                new NameObjectCreator(Toolkit.i18nText("Fine-Design_Chart_Hyperlink_Form_Link"), hyperlink.getClass(), FormHyperlinkPane.ChartHasAnimateType.class),
        };
    }

    /**
     * Ignores the creators passed in and refreshes with this pane's own three-entry list instead.
     */
    @Override
    public void refreshNameableCreator(NameableCreator[] creators) {
        super.refreshNameableCreator(createNameableCreators());
    }

    @Override
    protected String getAddItemText() {
        return Toolkit.i18nText("FR-Plugin_Design_Add_Link_Item");
    }

}
