/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.fit;

import com.fr.stable.fun.impl.AbstractIOFileAttrMark;

/**
 * Marks a form saved by the new form designer.
 */
public class NewFormMarkAttr extends AbstractIOFileAttrMark {

    private boolean newForm;

    public NewFormMarkAttr() {
    }

    public NewFormMarkAttr(boolean newForm) {
        this.newForm = newForm;
    }

    @Override
    public String xmlTag() {
        return "NewFormMarkAttr";
    }

    public boolean isNewForm() {
        return newForm;
    }

    /**
     * The mark turned to "new form".
     */
    public NewFormMarkAttr switchAttr() {
        return new NewFormMarkAttr(true);
    }
}
