/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general.act;

import com.fr.general.Background;

import java.awt.Color;

/**
 * The border of a widget: line style and width, colour, transparency, corner radius and an
 * optional border image.
 */
public interface BorderPacker {

    int getBorderStyle();

    int getBorder();

    void setBorder(int border);

    Color getColor();

    void setColor(Color color);

    float getAlpha();

    void setAlpha(float alpha);

    int getBorderRadius();

    void setBorderRadius(int borderRadius);

    Background getBorderImage();

    float getBorderImageOpacity();

    com.fr.form.ui.WidgetTitle getTitle();

    /** The background the border style gives the widget, or null for none. */
    Background getBackground();
}
