/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.beans;

import com.fr.design.dialog.BasicPane;

/** A pane that shows a bean ({@link #populateBean}) and gives it back edited ({@link #updateBean}). */
public abstract class BasicBeanPane<T> extends BasicPane {

    public abstract void populateBean(T ob);

    public abstract T updateBean();

    public void updateBean(T ob) {
    }

    @Override
    protected String title4PopupWindow() {
        return getClass().getSimpleName();
    }
}
