/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.module;

import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.design.gui.frpane.HyperlinkGroupType;

/** The hyperlink kinds of charts. */
public class ChartHyperlinkGroup implements HyperlinkGroupType {

    @Override
    public NameableCreator[] getHyperlinkCreators() {
        return new NameableCreator[0];
    }
}
