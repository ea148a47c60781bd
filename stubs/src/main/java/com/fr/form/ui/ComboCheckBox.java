/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

/**
 * A drop-down box with several choices, shown as tags or as text.
 */
public class ComboCheckBox extends ComboBox {

    private boolean supportTag = true;
    @Override
    public String getXType() {
        return supportTag ? "tagcombocheckbox" : "combocheckbox";
    }

    public boolean isSupportTag() {
        return supportTag;
    }

    public void setSupportTag(boolean supportTag) {
        this.supportTag = supportTag;
    }
}
