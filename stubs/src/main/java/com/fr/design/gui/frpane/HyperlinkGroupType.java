/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.frpane;

import com.fr.design.gui.controlpane.NameableCreator;

/** The kinds of hyperlinks a designer module offers. */
public interface HyperlinkGroupType {

    NameableCreator[] getHyperlinkCreators();
}
