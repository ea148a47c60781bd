/*
 * Style tabs for the second KPI card. It replaces the parent's tab array instead of extending it,
 * so the display label from KPI1StylePane does not apply and the name row keeps the default
 * character label.
 */
package com.fr.plugin.wysiwyg.chart.designer.kpi;

import com.fr.design.gui.frpane.AbstractAttrNoScrollPane;
import com.fr.design.i18n.Toolkit;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomTextFontPane;

import javax.swing.JPanel;

public class KPI2StylePane extends KPI1StylePane {

    @Override
    protected ExtendedScrollPane[] initPaneArray() {
        return new ExtendedScrollPane[]{
                new KPIGraphicPane() {
                    @Override
                    protected AbstractAttrNoScrollPane getParentPane() {
                        return KPI2StylePane.this;
                    }

                    @Override
                    protected AutoCustomTextFontPane createValueFontPane() {
                        return new AutoCustomTextFontPane.OnlyFamilySizeColor(Toolkit.i18nText("FR-Plugin_Design_KPI_Value"));
                    }

                    // Left empty, so no title font pane is created; titlePane stays null and
                    // KPIGraphicPane skips it when populating and updating.
                    @Override
                    protected void addTitleFontPane(JPanel panel) {
                    }
                }
        };
    }
}
