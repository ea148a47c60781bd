/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;
import com.fr.form.ui.mobile.MobileCollapsedStyle;
import com.fr.general.Background;
import com.fr.general.act.BorderPacker;

/**
 * A widget with a background and a border style.
 */
public abstract class AbstractBorderStyleWidget extends Widget implements RichStyleWidgetProvider {

    private Background background;
    private BorderPacker borderStyle = new LayoutBorderStyle();
    private MobileCollapsedStyle mobileCollapsedStyle;
    private PaddingMargin margin = new PaddingMargin();
    private com.fr.base.theme.TemplateTheme templateTheme;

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

    @Override
    public BorderPacker getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(BorderPacker borderStyle) {
        this.borderStyle = borderStyle;
    }

    /**
     * Lays the widget out with the template's theme: with ABSENT the theme is taken only when the
     * widget has none yet, otherwise it replaces the one it had.
     */
    public void onTemplateUsingThemeChange(com.fr.base.theme.TemplateTheme theme, com.fr.base.theme.TemplateThemeCompatible compatible) {
        if (compatible != com.fr.base.theme.TemplateThemeCompatible.ABSENT || templateTheme == null) {
            templateTheme = theme;
        }
    }

    /** The theme the widget is laid out with, or null when none was given. */
    public com.fr.base.theme.TemplateTheme getTemplateTheme() {
        return templateTheme;
    }

    public MobileCollapsedStyle getMobileCollapsedStyle() {
        return mobileCollapsedStyle;
    }

    public void setMobileCollapsedStyle(MobileCollapsedStyle mobileCollapsedStyle) {
        this.mobileCollapsedStyle = mobileCollapsedStyle;
    }
}
