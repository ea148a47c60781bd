/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.util;

import com.fr.json.JSONArray;

/**
 * Kinds of values found in template files, with the XML tags holding them.
 */
public enum TemplateAttributeType {
    /**
     * paths of other templates a template opens or embeds
     */
    SUBTEMPLATE("ReportletName", "packee", "TemplatePath", "reportlet");

    private final String[] tagNames;

    TemplateAttributeType(String... tagNames) {
        this.tagNames = tagNames;
    }

    public String[] getTagNames() {
        return tagNames.clone();
    }

    /**
     * The tag names of the kind with the name; empty for an unknown name.
     */
    public static JSONArray fromValue(String name) {
        JSONArray result = new JSONArray();
        for (TemplateAttributeType type : values()) {
            if (type.name().equals(name)) {
                for (String tagName : type.tagNames) {
                    result.add(tagName);
                }
            }
        }
        return result;
    }
}
