/*
 * Line widths, each holding an int width. parse finds a constant by its width, getGulyType turns a
 * width into an int code that depends on an arrow flag, and parseGuly turns that code back into a
 * width through a static map.
 */
package com.fr.plugin.wysiwyg.chart.type;

import java.util.HashMap;
import java.util.Map;

public enum LineWidthType {

    LINE_NONE(0), LINE_THIN(1), LINE_MEDIUM(2), LINE_THICK(4);


    private int width;

    public int getWidth() {
        return width;
    }

    LineWidthType(int width) {
        this.width = width;
    }

    private static LineWidthType[] types;

    /**
     * Widths must match exactly, so 3 finds nothing and gives LINE_NONE, and LINE_THICK is found
     * by 4, not 5.
     */
    public static LineWidthType parse(int width) {
        if (types == null) {
            types = LineWidthType.values();
        }
        for (LineWidthType tmpType : types) {
            if (tmpType.getWidth() == width) {
                return tmpType;
            }
        }
        return LINE_NONE;
    }

    public int getGulyType() {
        return getGulyType(false);
    }

    /**
     * For example, LINE_THICK gives 5, or 23 with an arrow, and LINE_NONE gives 0 either way.
     */
    public int getGulyType(boolean hasArrow) {
        switch (this) {
            case LINE_NONE:
                return 0;
            case LINE_THIN:
                return hasArrow ? 21 : 1;
            case LINE_THICK:
                return hasArrow ? 23 : 5;
            case LINE_MEDIUM:
                return hasArrow ? 22 : 2;
            default:
                return 0;
        }
    }

    /**
     * Holds every code getGulyType can return, so parseGuly(getGulyType(x)) gives back x for each
     * constant. Arrow and plain codes map to the same width.
     */
    private static Map<Integer, LineWidthType> map = new HashMap<Integer, LineWidthType>();

    static {
        map.put(0, LINE_NONE);
        map.put(1, LINE_THIN);
        map.put(5, LINE_THICK);
        map.put(2, LINE_MEDIUM);
        map.put(21, LINE_THIN);
        map.put(23, LINE_THICK);
        map.put(22, LINE_MEDIUM);
    }

    /**
     * Codes missing from the map, e.g. 3, give LINE_NONE.
     */
    public static LineWidthType parseGuly(int guly) {
        LineWidthType type = map.get(guly);
        return type == null ? LINE_NONE : type;
    }
}
