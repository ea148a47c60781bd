/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;


/** A widget with a border style (which carries its background). */
public interface RichStyleWidgetProvider {
    com.fr.general.act.BorderPacker getBorderStyle();
}
