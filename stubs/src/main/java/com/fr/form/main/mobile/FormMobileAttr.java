/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.main.mobile;

/**
 * Phone settings of a form.
 */
public class FormMobileAttr {

    private boolean mobileOnly;
    private boolean promptWhenLeaveWithoutSubmit;

    public boolean isPromptWhenLeaveWithoutSubmit() {
        return promptWhenLeaveWithoutSubmit;
    }

    public void setPromptWhenLeaveWithoutSubmit(boolean promptWhenLeaveWithoutSubmit) {
        this.promptWhenLeaveWithoutSubmit = promptWhenLeaveWithoutSubmit;
    }

    public boolean isMobileOnly() {
        return mobileOnly;
    }

    public void setMobileOnly(boolean mobileOnly) {
        this.mobileOnly = mobileOnly;
    }
}
