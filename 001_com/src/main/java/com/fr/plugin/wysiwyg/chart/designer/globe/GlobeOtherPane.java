/*
 * Provides the "other" settings tab for globe charts. It differs from ExtendedOtherPane only in
 * the interval-time spinner it creates.
 */
package com.fr.plugin.wysiwyg.chart.designer.globe;

import com.fr.design.gui.ispinner.UISpinner;
import com.fr.extended.chart.ExtendedOtherPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIIntervalSpinner;

public class GlobeOtherPane extends ExtendedOtherPane {

    @Override
    protected UISpinner createIntervalTime() {
        return new UIIntervalSpinner(1.0, Integer.MAX_VALUE, 5.0, 60.0);
    }
}
