/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;
import com.fr.general.Background;

/**
 * The title button of one card of a tab widget.
 */
public class CardSwitchButton extends Widget {

    private String text;
    private Background initialBackground;
    private Background clickBackground;

    public CardSwitchButton() {
    }

    public CardSwitchButton(String text) {
        this.text = text;
    }

    @Override
    public String getXType() {
        return "cardswitch";
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Background getInitialBackground() {
        return initialBackground;
    }

    public void setInitialBackground(Background initialBackground) {
        this.initialBackground = initialBackground;
    }

    public Background getClickBackground() {
        return clickBackground;
    }

    public void setClickBackground(Background clickBackground) {
        this.clickBackground = clickBackground;
    }
}
