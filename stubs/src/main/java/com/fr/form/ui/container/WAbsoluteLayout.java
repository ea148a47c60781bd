/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.container;

import com.fr.form.ui.Widget;
import com.fr.form.ui.widget.CRBoundsWidget;

import java.awt.Rectangle;

/**
 * A layout placing each widget at its own bounds; compState tells how it scales.
 */
public class WAbsoluteLayout extends WLayout {

    private int compState;

    @Override
    public String getXType() {
        return "absolute";
    }

    public int getCompState() {
        return compState;
    }

    public void setCompState(int compState) {
        this.compState = compState;
    }

    public void addWidget(Widget widget, Rectangle bounds) {
        addWidget(new BoundsWidget(widget, bounds));
    }

    /**
     * A child of an absolute layout with its bounds.
     */
    public static class BoundsWidget extends CRBoundsWidget {

        public BoundsWidget() {
        }

        public BoundsWidget(Widget widget, Rectangle bounds) {
            super(widget, bounds);
        }

        @Override
        public String getXType() {
            return "absolute_bounds";
        }
    }
}
