/*
 * Serializable holder of one color string for a spot in the navigation; the no-argument
 * constructor leaves color null.
 */
package com.talmeria.plugin.app.encapsulation.bean;

import java.io.Serializable;

/**
 * @description: 导航中一处的样式（颜色）
 */
public class StyleConfig implements Serializable {
    private static final long serialVersionUID = 5538461213392866153L;

    private String color;

    public StyleConfig() {
    }

    public StyleConfig(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
