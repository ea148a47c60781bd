/*
 * A mutable holder of three strings, from, confuse and end, built by the constructor or the
 * equivalent create factory and read or replaced through getters and setters; EMPTY is one shared
 * instance whose three parts are all empty strings.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.common;

public class StrPart {

    public static StrPart EMPTY = new StrPart("", "", "");

    private String from;

    private String confuse;

    private String end;

    public StrPart(String from, String confuse, String end) {
        this.from = from;
        this.confuse = confuse;
        this.end = end;
    }

    public static StrPart create(String from, String confuse, String end) {
        return new StrPart(from, confuse, end);
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getConfuse() {
        return confuse;
    }

    public void setConfuse(String confuse) {
        this.confuse = confuse;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
