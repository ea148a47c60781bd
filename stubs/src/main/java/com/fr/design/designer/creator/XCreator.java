/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.designer.creator;

import com.fr.form.ui.Widget;

import javax.swing.JComponent;

/** A widget placed on the form designer's canvas: the component drawn and the widget it stands for. */
public class XCreator extends JComponent {

    private final Widget data;

    public XCreator(Widget data) {
        this.data = data;
    }

    /** The widget this creator edits. */
    public Widget toData() {
        return data;
    }
}
