/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.reg;

public class CustomReg extends RegExp {

    private String regex = "";

    public CustomReg() {
    }

    public CustomReg(String regex) {
        this.regex = regex;
    }

    @Override
    public String toRegText() {
        return regex;
    }
}
