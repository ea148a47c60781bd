/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.backgroundpane;

import com.fr.design.beans.BasicBeanPane;
import com.fr.general.Background;

/** Edits one kind of background; accept says whether a background is of that kind. */
public abstract class BackgroundQuickPane extends BasicBeanPane<Background> {

    public abstract boolean accept(Background background);
}
