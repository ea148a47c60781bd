/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;
import com.fr.form.ui.mobile.MobileCollapsedStyle;
import com.fr.general.Background;
import com.fr.general.act.BorderPacker;

/**
 * A widget with a background and a border style.
 */
public abstract class AbstractBorderStyleWidget extends Widget {

    private Background background;
    private BorderPacker borderStyle = new LayoutBorderStyle();
    private MobileCollapsedStyle mobileCollapsedStyle;
    private PaddingMargin margin = new PaddingMargin();

    public PaddingMargin getMargin() {
        return margin;
    }

    public void setMargin(PaddingMargin margin) {
        this.margin = margin;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public BorderPacker getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(BorderPacker borderStyle) {
        this.borderStyle = borderStyle;
    }

    public MobileCollapsedStyle getMobileCollapsedStyle() {
        return mobileCollapsedStyle;
    }

    public void setMobileCollapsedStyle(MobileCollapsedStyle mobileCollapsedStyle) {
        this.mobileCollapsedStyle = mobileCollapsedStyle;
    }
}
