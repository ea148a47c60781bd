/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.mobile.date;

import com.fr.form.ui.mobile.MobileStyle;

public class SimpleMobileStyle extends MobileStyle {

    private boolean expand;

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
