/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;
import com.fr.form.ui.concept.data.ValueInitializer;
import com.fr.general.FRFont;

/**
 * A text label.
 */
public class Label extends Widget {

    private FRFont font = FRFont.getInstance();
    private int textalign;
    private ValueInitializer widgetValue;


    @Override
    public String getXType() {
        return "label";
    }

    public FRFont getFont() {
        return font;
    }

    public void setFont(FRFont font) {
        this.font = font;
    }

    public int getTextalign() {
        return textalign;
    }

    public void setTextalign(int textalign) {
        this.textalign = textalign;
    }

    public ValueInitializer getWidgetValue() {
        return widgetValue;
    }

    public void setWidgetValue(ValueInitializer widgetValue) {
        this.widgetValue = widgetValue;
    }
}
