/*
 * Reuses the auto-link tab for the particle counter with only the interval-and-link section,
 * relabelled as refresh. Because its layout omits createRefreshPane, the chart's own refresh flag
 * and time are neither shown nor changed.
 */
package com.fr.plugin.wysiwyg.chart.designer.particlecounter;

import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.other.AutoLinkOtherPane;

import java.awt.Component;

public class ParticleCounterOtherPane extends AutoLinkOtherPane {

    @Override
    protected String hyperlinkPaneTitle() {
        return Toolkit.i18nText("Fine-Design_Chart_Use_Refresh");
    }

    @Override
    protected String hyperlinkAddItemText() {
        return Toolkit.i18nText("FR-Plugin_Design_Refresh_Link");
    }

    @Override
    protected String intervalTimeLabelText() {
        return Toolkit.i18nText("FR-Plugin_Design_Refresh_Interval");
    }

    @Override
    protected Component[][] mainComps() {
        return new Component[][]{
            {createTimeAndLinkPane(), null}
        };
    }
}
