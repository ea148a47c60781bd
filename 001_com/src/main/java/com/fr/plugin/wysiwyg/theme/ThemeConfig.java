/*
 * Holds the chosen controller theme, which defaults to DARK_BLUE. It is written as the
 * controllerTheme attribute of a ThemeConfig XML tag and as the same key in a JSON object. Both
 * forms use ControllerThemeType.toString(), so the values round-trip through parse.
 */
package com.fr.plugin.wysiwyg.theme;

import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * 主要用来存取 前端主题相关配置
 */
public class ThemeConfig implements XMLable {
    public static final String XML_TAG = "ThemeConfig";

    private ControllerThemeType controllerThemeType = ControllerThemeType.DARK_BLUE;

    public ControllerThemeType getControllerThemeType() {
        return controllerThemeType;
    }

    public void setControllerThemeType(ControllerThemeType controllerThemeType) {
        this.controllerThemeType = controllerThemeType;
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Only attribute events are handled. A missing attribute reads as dark-blue, and parse
        // maps an unknown value to DARK_BLUE.
        if (reader.isAttr()) {
            this.setControllerThemeType(ControllerThemeType.parse(reader.getAttrAsString("controllerTheme", ControllerThemeType.DARK_BLUE.toString())));
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("ThemeConfig");
        writer.attr("controllerTheme", this.controllerThemeType.toString());
        writer.end();
    }
    public JSONObject toJson() {
        JSONObject theme = new JSONObject();
        theme.put("controllerTheme", this.controllerThemeType.toString());
        return theme;
    }


    @Override
    public ThemeConfig clone() throws CloneNotSupportedException {
        // Builds a new instance instead of calling super.clone, so the declared exception is never
        // thrown here.
        ThemeConfig themeConfig = new ThemeConfig();
        themeConfig.setControllerThemeType(this.getControllerThemeType());
        return themeConfig;
    }
}
