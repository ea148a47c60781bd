/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.mobile.radiogroup;

import com.fr.form.ui.mobile.MobileStyle;
import com.fr.general.FRFont;

public class ImageMobileStyle extends MobileStyle {

    private FRFont initialFont = FRFont.getInstance();
    private FRFont selectedFont = FRFont.getInstance();
    private int buttonLayoutType;
    private int buttonColumnSize;
    private String[] initialIconNames = new String[0];
    private String[] selectedIconNames = new String[0];

    public FRFont getInitialFont() {
        return initialFont;
    }

    public void setInitialFont(FRFont initialFont) {
        this.initialFont = initialFont;
    }

    public FRFont getSelectedFont() {
        return selectedFont;
    }

    public void setSelectedFont(FRFont selectedFont) {
        this.selectedFont = selectedFont;
    }

    public int getButtonLayoutType() {
        return buttonLayoutType;
    }

    public void setButtonLayoutType(int buttonLayoutType) {
        this.buttonLayoutType = buttonLayoutType;
    }

    public int getButtonColumnSize() {
        return buttonColumnSize;
    }

    public void setButtonColumnSize(int buttonColumnSize) {
        this.buttonColumnSize = buttonColumnSize;
    }

    public String[] getInitialIconNames() {
        return initialIconNames;
    }

    public void setInitialIconNames(String[] initialIconNames) {
        this.initialIconNames = initialIconNames;
    }

    public String[] getSelectedIconNames() {
        return selectedIconNames;
    }

    public void setSelectedIconNames(String[] selectedIconNames) {
        this.selectedIconNames = selectedIconNames;
    }
}
