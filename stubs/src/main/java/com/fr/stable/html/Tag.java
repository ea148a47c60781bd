// Stand-in for the absent host: an HTML element written by cell painters.
package com.fr.stable.html;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An HTML element: its name, attributes, CSS and children (tags or text), written as HTML. */
public class Tag {

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final Map<String, String> css = new LinkedHashMap<>();
    private final List<Object> children = new ArrayList<>();

    public Tag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Tag attr(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public Tag css(String key, String value) {
        css.put(key, value);
        return this;
    }

    public Tag sub(Tag child) {
        children.add(child);
        return this;
    }

    /** Adds text, escaped when written. */
    public Tag sub(String text) {
        children.add(text);
        return this;
    }

    public String toHtml() {
        StringBuilder sb = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
        }
        if (!css.isEmpty()) {
            sb.append(" style=\"");
            for (Map.Entry<String, String> e : css.entrySet()) {
                sb.append(escape(e.getKey())).append(':').append(escape(e.getValue())).append(';');
            }
            sb.append('"');
        }
        sb.append('>');
        for (Object child : children) {
            sb.append(child instanceof Tag ? ((Tag) child).toHtml() : escape(String.valueOf(child)));
        }
        return sb.append("</").append(name).append('>').toString();
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    public String toString() {
        return toHtml();
    }
}
