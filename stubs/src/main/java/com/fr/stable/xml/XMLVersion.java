/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.xml;

/** The version a document was written with, as a number (e.g. "20170720" or "10.0"). */
public class XMLVersion {

    private final long id;

    private XMLVersion(long id) {
        this.id = id;
    }

    public static XMLVersion fromLong(long id) {
        return new XMLVersion(id);
    }

    public static XMLVersion parse(String text) {
        if (text == null) {
            return new XMLVersion(0);
        }
        String digits = text.replaceAll("[^0-9]", "");
        try {
            return new XMLVersion(digits.isEmpty() ? 0 : Long.parseLong(digits));
        } catch (NumberFormatException e) {
            return new XMLVersion(0);
        }
    }

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
