/*
 * Theme-wide colors read from JSON: background and text colors converted between strings and
 * java.awt.Color, a grouped palette, and a theme name. The name alone decides isDarkTheme.
 */
package com.fr.plugin.wysiwyg.web.bean.theme;

import com.fr.general.ComparatorUtils;
import com.fr.plugin.wysiwyg.web.bean.theme.deserializer.String2ColorDeserializer;
import com.fr.plugin.wysiwyg.web.bean.theme.serializer.String2ColorSerializer;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.awt.Color;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThemeColorsConfig {
    @JsonDeserialize(using = String2ColorDeserializer.class)
    @JsonSerialize(using = String2ColorSerializer.class)
    private Color backgroundColor;

    @JsonDeserialize(using = String2ColorDeserializer.class)
    @JsonSerialize(using = String2ColorSerializer.class)
    private Color textColor;

    private GroupColor groupColor;

    private String theme;

    public String getTheme() {
        return theme;
    }

    public GroupColor getGroupColor() {
        return groupColor;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public Color getTextColor() {
        return textColor;
    }

    @JsonIgnore
    public List<Color> getColors() {
        return groupColor.getColors();
    }

    /**
     * True only when theme equals "dark-blue"; any other name gives false.
     */
    public boolean isDarkTheme() {
        return ComparatorUtils.equals(theme, "dark-blue");
    }
}
