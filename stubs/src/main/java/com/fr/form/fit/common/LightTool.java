/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.fit.common;

import com.fr.form.fit.NewFormMarkAttr;
import com.fr.form.main.Form;

/**
 * Tells forms of the new designer from old ones.
 */
public class LightTool {

    private LightTool() {
    }

    public static boolean containNewFormFlag(Form form) {
        NewFormMarkAttr mark = form.getAttrMark("NewFormMarkAttr");
        return mark != null && mark.isNewForm();
    }
}
