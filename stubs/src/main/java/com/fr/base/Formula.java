/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

/** A formula of a cell, a parameter or an attribute. */
public class Formula extends BaseFormula implements com.fr.stable.xml.XMLReadable {

    public Formula() {
        super();
    }

    public Formula(String content) {
        super(content);
    }

    /** The text of the element is the formula. */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        if (reader.isAttr()) {
            String text = reader.getElementValue();
            if (text != null) {
                setContent(text.trim());
            }
        }
    }

    /** A copy, told to the current clone collector. */
    @Override
    public Formula clone() {
        Formula cloned = (Formula) super.clone();
        CloneCollector.onClone(cloned);
        return cloned;
    }

    /** Whether the formula has no expression: no content, blank, or only "=". */
    public boolean isEmpty() {
        String content = getContent();
        if (content == null) {
            return true;
        }
        String trimmed = content.trim();
        return trimmed.isEmpty() || "=".equals(trimmed);
    }
}
