/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

import com.fr.general.Background;
import com.fr.general.act.BorderPacker;

import java.awt.Color;

/**
 * The border style of a layout widget; no line, opaque, square corners by default.
 */
public class LayoutBorderStyle implements BorderPacker {

    private int borderStyle;
    private int border;
    private Color color = Color.BLACK;
    private float alpha = 1.0f;
    private int borderRadius;
    private Background borderImage;
    private float borderImageOpacity = 1.0f;
    private WidgetTitle title = new WidgetTitle();
    private Background background;

    @Override
    public int getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
    }

    @Override
    public int getBorder() {
        return border;
    }

    @Override
    public void setBorder(int border) {
        this.border = border;
    }

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getBorderRadius() {
        return borderRadius;
    }

    @Override
    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
    }

    @Override
    public Background getBorderImage() {
        return borderImage;
    }

    public void setBorderImage(Background borderImage) {
        this.borderImage = borderImage;
    }

    @Override
    public float getBorderImageOpacity() {
        return borderImageOpacity;
    }

    public void setBorderImageOpacity(float borderImageOpacity) {
        this.borderImageOpacity = borderImageOpacity;
    }

    @Override
    public WidgetTitle getTitle() {
        return title;
    }

    public void setTitle(WidgetTitle title) {
        this.title = title;
    }

    @Override
    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }
}
