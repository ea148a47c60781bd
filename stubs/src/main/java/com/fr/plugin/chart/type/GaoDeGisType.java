/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.type;

/**
 * The styles of the GaoDe map layer; parseByLocaleName finds a style by its name.
 */
public enum GaoDeGisType {
    NORMAL, DARK, GREY;

    /**
     * The name the style is known by.
     */
    public String getTypeName() {
        return name().toLowerCase();
    }

    public static GaoDeGisType parseByLocaleName(String name) {
        for (GaoDeGisType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return NORMAL;
    }
}
