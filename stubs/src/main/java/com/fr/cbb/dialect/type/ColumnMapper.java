/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The definitions of one java.sql.Types code, tried in the order given: the first that fits the
 * column's size wins.
 */
public class ColumnMapper {

    private final int type;
    private final List<ColumnDefinition> definitions;

    private ColumnMapper(int type, List<ColumnDefinition> definitions) {
        this.type = type;
        this.definitions = definitions == null ? Collections.<ColumnDefinition>emptyList() : new ArrayList<>(definitions);
    }

    public static ColumnMapper of(int type, List<ColumnDefinition> definitions) {
        return new ColumnMapper(type, definitions);
    }

    public int getType() {
        return type;
    }

    public List<ColumnDefinition> getDefinitions() {
        return definitions;
    }

    /**
     * @return the type name for a column of this size and scale, or null when none fits
     */
    public String getMapperName(int size, int digits) {
        for (ColumnDefinition definition : definitions) {
            if (definition.fits(size, digits)) {
                return definition.format(size, digits);
            }
        }
        return null;
    }
}
