/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general.cardtag.mobile;

import java.awt.Color;

/**
 * How the tab titles of a tab widget look on a phone.
 */
public abstract class MobileTemplateStyle {

    private Color initialColor;
    private Color selectColor;
    private boolean showTabTitle = true;
    private boolean showDotIndicator;
    private TabFontConfig tabFontConfig = new TabFontConfig();

    public Color getInitialColor() {
        return initialColor;
    }

    public void setInitialColor(Color initialColor) {
        this.initialColor = initialColor;
    }

    public Color getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(Color selectColor) {
        this.selectColor = selectColor;
    }

    public boolean isShowTabTitle() {
        return showTabTitle;
    }

    public void setShowTabTitle(boolean showTabTitle) {
        this.showTabTitle = showTabTitle;
    }

    public boolean isShowDotIndicator() {
        return showDotIndicator;
    }

    public void setShowDotIndicator(boolean showDotIndicator) {
        this.showDotIndicator = showDotIndicator;
    }

    public TabFontConfig getTabFontConfig() {
        return tabFontConfig;
    }

    public void setTabFontConfig(TabFontConfig tabFontConfig) {
        this.tabFontConfig = tabFontConfig;
    }
}
