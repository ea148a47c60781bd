/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.js;


/** A link that jumps to another widget of the same form. */
public class FormHyperlinkProvider {

    private String itemName;
    private String relateEditorName;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /** The name of the widget the link jumps to. */
    public String getRelateEditorName() {
        return relateEditorName;
    }

    public void setRelateEditorName(String relateEditorName) {
        this.relateEditorName = relateEditorName;
    }
}
