/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell;

import com.fr.js.NameJavaScriptGroup;

/**
 * An element floating over the cells of a sheet: a picture, a chart, text ...
 */
public class FloatElement {

    private String name;
    private Object value;
    private NameJavaScriptGroup nameHyperlinkGroup;

    public FloatElement() {
    }

    public FloatElement(Object value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public NameJavaScriptGroup getNameHyperlinkGroup() {
        return nameHyperlinkGroup;
    }

    public void setNameHyperlinkGroup(NameJavaScriptGroup nameHyperlinkGroup) {
        this.nameHyperlinkGroup = nameHyperlinkGroup;
    }
}
