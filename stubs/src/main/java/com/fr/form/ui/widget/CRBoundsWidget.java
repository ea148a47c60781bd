/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.widget;

import com.fr.form.ui.Widget;

import java.awt.Rectangle;

/**
 * A widget together with its place.
 */
public class CRBoundsWidget extends Widget {

    private Widget widget;
    private Rectangle bounds = new Rectangle();

    public CRBoundsWidget() {
    }

    public CRBoundsWidget(Widget widget, Rectangle bounds) {
        this.widget = widget;
        this.bounds = bounds == null ? new Rectangle() : new Rectangle(bounds);
    }

    @Override
    public String getXType() {
        return "bounds";
    }

    @Override
    public String getWidgetName() {
        return widget == null ? super.getWidgetName() : widget.getWidgetName();
    }

    public Widget getWidget() {
        return widget;
    }

    public void setWidget(Widget widget) {
        this.widget = widget;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }
}
