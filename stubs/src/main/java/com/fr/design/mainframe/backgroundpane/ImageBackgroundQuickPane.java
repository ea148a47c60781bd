/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.backgroundpane;


public class ImageBackgroundQuickPane {
    public ImageBackgroundQuickPane() {
    }

    public ImageBackgroundQuickPane(boolean arg0) {
    }
}
