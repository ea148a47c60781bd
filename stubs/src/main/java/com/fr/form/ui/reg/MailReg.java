/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.reg;

public class MailReg extends RegExp {
    @Override
    public String toRegText() {
        return "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";
    }
}
