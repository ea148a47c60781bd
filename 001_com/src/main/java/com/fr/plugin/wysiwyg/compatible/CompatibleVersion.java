/*
 * Lists the data-compatibility steps in order, each tagged with a three-digit minor version
 * string. parse maps an ordinal back to a constant: an ordinal above every defined one goes to the
 * last constant, and any other unknown ordinal, such as a negative one, goes to ORIGINAL.
 */
package com.fr.plugin.wysiwyg.compatible;

public enum CompatibleVersion {
    ORIGINAL("000"),
    CHART_PT_PX("001"),
    CPT_2_EC("002"),
    JS_DOCUMENT("003"),
    JS_JQUERY("004"),
    WEB_DICTIONARY("005"),
    COMPUTE_ATTRIBUTE("006"),
    CALDER_BACKGROUND_AND_ANIMATION("007"),
    CALDER_COMPUTE_ATTRIBUTE("008"),
    COMPUTE_ATTRIBUTE_ACTION_ID("009"),
    CHART_FILE("010"),
    CONTROLLER_THEME_CONFIG("011"),
    CONTROLLER_MERGE_CONFIG("012"),
    PAGE_CALDER_BACKGROUND_DATALAYER_ACTION("013"),
    RESOURCE_CENTER("014"),
    CALDER_RESOURCE_ID("015"),
    CALDER_REFRESH("016");
    
    private final String minorVersion;
    /**
     * values() returns a fresh array on each call, so it is taken once here. It is declared before
     * LAST_VERSION, so it is filled before LAST_VERSION reads it.
     */
    private static CompatibleVersion[] compatibleVersionValues = values();
    public static final CompatibleVersion LAST_VERSION = compatibleVersionValues[compatibleVersionValues.length - 1];
    
    public String getMinorVersion() {
        return minorVersion;
    }
    
    CompatibleVersion(String minorVersion) {
        this.minorVersion = minorVersion;
    }
    
    /**
     * Example: parse(3) returns JS_DOCUMENT, parse(99) returns CALDER_REFRESH and parse(-1)
     * returns ORIGINAL.
     */
    public static CompatibleVersion parse(int ordinal) {
        for (CompatibleVersion version : compatibleVersionValues) {
            if (version.ordinal() == ordinal) {
                return version;
            }
        }
        if (ordinal > ORIGINAL.ordinal()) {
            return LAST_VERSION;
        }
        return ORIGINAL;
    }
}
