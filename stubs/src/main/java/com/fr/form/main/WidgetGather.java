/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.main;

import com.fr.form.ui.Widget;

/**
 * Visits the widgets of a form.
 */
public interface WidgetGather {

    void dealWith(Widget widget);

    /**
     * Whether every card of a card layout is visited or only the one shown.
     */
    boolean dealWithAllCards();
}
