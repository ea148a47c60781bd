/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.reg;

public class PhoneReg extends RegExp {
    @Override
    public String toRegText() {
        return "^(\\d{3,4}-)?\\d{7,8}$";
    }
}
