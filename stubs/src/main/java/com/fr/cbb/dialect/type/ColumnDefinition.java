/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type;

/**
 * One target type name for a java.sql.Types code, optionally bounded by a length (or precision
 * and scale). In the name, $l and $p stand for the column size and $s for its scale.
 */
public class ColumnDefinition {

    private static final int NO_LIMIT = -1;

    private final int type;
    private final int length;
    private final int scale;
    private final String name;

    private ColumnDefinition(int type, int length, int scale, String name) {
        this.type = type;
        this.length = length;
        this.scale = scale;
        this.name = name;
    }

    public static ColumnDefinition of(int type, String name) {
        return new ColumnDefinition(type, NO_LIMIT, NO_LIMIT, name);
    }

    public static ColumnDefinition of(int type, int length, String name) {
        return new ColumnDefinition(type, length, NO_LIMIT, name);
    }

    public static ColumnDefinition of(int type, int precision, int scale, String name) {
        return new ColumnDefinition(type, precision, scale, name);
    }

    public int getType() {
        return type;
    }

    public int getLength() {
        return length;
    }

    public int getScale() {
        return scale;
    }

    public String getName() {
        return name;
    }

    public boolean hasLimit() {
        return length != NO_LIMIT;
    }

    /**
     * True when a column of this size and scale fits the bound; a definition without bound fits
     * every column.
     */
    public boolean fits(int size, int digits) {
        if (!hasLimit()) {
            return true;
        }
        return size <= length && (scale == NO_LIMIT || digits <= scale);
    }

    public String format(int size, int digits) {
        return name.replace("$l", String.valueOf(size))
                .replace("$p", String.valueOf(size))
                .replace("$s", String.valueOf(Math.max(digits, 0)));
    }
}
