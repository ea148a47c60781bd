/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

import com.fr.general.Background;

/**
 * The title bar of a widget: its text and background.
 */
public class WidgetTitle {

    private Object textObject;
    private Background background;

    public Object getTextObject() {
        return textObject;
    }

    public void setTextObject(Object textObject) {
        this.textObject = textObject;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }
}
