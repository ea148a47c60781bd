/*
 * Holds one theme's id, type, widget file path, color configuration and chart-widget style, with
 * getters only and no setters or validation.
 */
package com.fr.plugin.wysiwyg.web.bean.theme;

public class ThemeBean {
    private String id;

    private String type;

    private String widgetFilePath;

    private ThemeColorsConfig themeColors;

    private ThemeChartWidgetContent chartWidgetStyle;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public ThemeColorsConfig getThemeColors() {
        return themeColors;
    }

    public ThemeChartWidgetContent getChartWidgetStyle() {
        return chartWidgetStyle;
    }

    public String getWidgetFilePath() {
        return widgetFilePath;
    }
}
