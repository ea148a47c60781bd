/*
 * Style tabs for the first KPI card: one KPIGraphicPane whose range section is parented to this
 * style pane. Its name-font row uses the display label instead of the default character label, and
 * the title font row keeps its default.
 */
package com.fr.plugin.wysiwyg.chart.designer.kpi;

import com.fr.design.gui.frpane.AbstractAttrNoScrollPane;
import com.fr.design.i18n.Toolkit;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.imp.AbstractMultiTabStyleOtherPane;

public class KPI1StylePane extends AbstractMultiTabStyleOtherPane {

    @Override
    protected ExtendedScrollPane[] initPaneArray() {
        return new ExtendedScrollPane[]{
                new KPIGraphicPane() {
                    @Override
                    protected AbstractAttrNoScrollPane getParentPane() {
                        return KPI1StylePane.this;
                    }

                    @Override
                    protected String nameFontLabelString() {
                        return Toolkit.i18nText("FR-Plugin_Design_Display");
                    }
                }
        };
    }
}
