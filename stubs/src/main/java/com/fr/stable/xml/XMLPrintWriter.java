/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.xml;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes XML elements in the host's layout: startTAG opens an element on a new line (unless it is
 * the first thing written), attr adds attributes while its start tag is open, textNode writes the
 * text as a new line and a CDATA section, end closes the innermost element.
 */
public class XMLPrintWriter {

    private final PrintWriter out;
    private final Deque<String> tags = new ArrayDeque<String>();
    private boolean tagOpen;
    private boolean written;

    private XMLPrintWriter(Writer writer) {
        this.out = writer instanceof PrintWriter ? (PrintWriter) writer : new PrintWriter(writer);
    }

    public static XMLPrintWriter create(Writer writer) {
        return new XMLPrintWriter(writer);
    }

    public static XMLPrintWriter create(OutputStream out) {
        return new XMLPrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
    }

    public XMLPrintWriter startTAG(String tag) {
        closeStartTag();
        if (written) {
            out.print('\n');
        }
        written = true;
        out.print('<');
        out.print(tag);
        tags.push(tag);
        tagOpen = true;
        return this;
    }

    public XMLPrintWriter attr(String name, String value) {
        if (value == null || !tagOpen) {
            return this;
        }
        out.print(' ');
        out.print(name);
        out.print("=\"");
        out.print(escape(value));
        out.print('"');
        return this;
    }

    public XMLPrintWriter attr(String name, boolean value) {
        return attr(name, String.valueOf(value));
    }

    public XMLPrintWriter attr(String name, int value) {
        return attr(name, String.valueOf(value));
    }

    public XMLPrintWriter attr(String name, long value) {
        return attr(name, String.valueOf(value));
    }

    public XMLPrintWriter attr(String name, double value) {
        return attr(name, String.valueOf(value));
    }

    public XMLPrintWriter attr(String name, float value) {
        return attr(name, String.valueOf(value));
    }

    public XMLPrintWriter textNode(String text) {
        closeStartTag();
        if (text != null && !text.isEmpty()) {
            // a "]]>" in the text ends one section and starts the next after its "]]"
            out.print("\n<![CDATA[");
            out.print(text.replace("]]>", "]]]]><![CDATA[>"));
            out.print("]]>");
        }
        return this;
    }

    public XMLPrintWriter end() {
        if (tags.isEmpty()) {
            return this;
        }
        String tag = tags.pop();
        if (tagOpen) {
            out.print("/>");
            tagOpen = false;
        } else {
            out.print("</");
            out.print(tag);
            out.print('>');
        }
        return this;
    }

    public void print(String s) {
        closeStartTag();
        written = true;
        out.print(s);
    }

    public void write(String s) {
        print(s);
    }

    public void flush() {
        out.flush();
    }

    public void close() {
        while (!tags.isEmpty()) {
            end();
        }
        out.close();
    }

    private void closeStartTag() {
        if (tagOpen) {
            out.print('>');
            tagOpen = false;
        }
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\n': sb.append("&#10;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
