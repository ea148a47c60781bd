/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.reg;

public class PostCardReg extends RegExp {
    @Override
    public String toRegText() {
        return "^\\d{6}$";
    }
}
