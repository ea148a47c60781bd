/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.container;

/**
 * The parameter panel of a form.
 */
public class WParameterLayout extends WAbsoluteLayout {

    private boolean delayDisplayContent;

    @Override
    public String getXType() {
        return "parameter";
    }

    public boolean isDelayDisplayContent() {
        return delayDisplayContent;
    }

    public void setDelayDisplayContent(boolean delayDisplayContent) {
        this.delayDisplayContent = delayDisplayContent;
    }
}
