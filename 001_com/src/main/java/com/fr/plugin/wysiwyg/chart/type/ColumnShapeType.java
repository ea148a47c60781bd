/*
 * Column shapes, flat and 3D, each tied to a stored string. getTypes caches values() for parse,
 * and toString picks a translated label for each constant.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.design.i18n.Toolkit;
import com.fr.general.ComparatorUtils;

public enum ColumnShapeType {

    TRIANGLE("triangle"), TRIANGLE_3D("triangle_3d"), CHORD("chord"), CHORD_3D("chord_3d"), COLUMN_3D("column_3d");

    private String stringType;

    public String getStringType() {
        return stringType;
    }

    ColumnShapeType(String stringType) {
        this.stringType = stringType;
    }

    private static ColumnShapeType[] shapes;

    /**
     * Fills the shared array from values() on the first call and returns that same array
     * afterwards, so every caller sees one instance.
     */
    public static ColumnShapeType[] getTypes() {
        if (shapes == null) {
            shapes = ColumnShapeType.values();
        }
        return shapes;
    }

    /**
     * Scans getTypes() for a matching string. Text such as "cube" falls back to TRIANGLE, whose
     * label is also the one used by the default branch of toString.
     */
    public static ColumnShapeType parse(String temp) {

        for (ColumnShapeType align : getTypes()) {
            if (ComparatorUtils.equals(align.getStringType(), temp)) {
                return align;
            }
        }
        return TRIANGLE;
    }

    public String toString() {
        switch (this) {
            case TRIANGLE:
                return Toolkit.i18nText("FR-Plugin_Design_Column_Shape_Triangle");
            case TRIANGLE_3D:
                return Toolkit.i18nText("FR-Plugin_Design_Column_Shape_Triangle_3D");
            case CHORD:
                return Toolkit.i18nText("FR-Plugin_Design_Column_Shape_Chord");
            case CHORD_3D:
                return Toolkit.i18nText("FR-Plugin_Design_Column_Shape_Chord_3D");
            case COLUMN_3D:
                return Toolkit.i18nText("FR-Plugin_Design_Column_Shape_Column_3D");
            default:
                return Toolkit.i18nText("FR-Plugin_Design_Column_Shape_Triangle");
        }
    }
}
