/*
 * Holds one shared instance of each of the four map data kinds and turns an XML tag back into one
 * of them, so a reader can rebuild the kind keys it wrote.
 */
package com.fr.plugin.wysiwyg.chart.multidata;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class DataTypeFactory {
    public final static PointMapDataType POINT_MAP_DATA_TYPE = new PointMapDataType();
    public final static ColumnMapDataType COLUMN_MAP_DATA_TYPE = new ColumnMapDataType();
    public final static AreaMapDataType AREA_MAP_DATA_TYPE = new AreaMapDataType();
    public final static LineMapDataType LINE_MAP_DATA_TYPE = new LineMapDataType();
    private static List<AbstractDataType> allTypes = new ArrayList<AbstractDataType>();
    static {
        allTypes.add(POINT_MAP_DATA_TYPE);
        allTypes.add(LINE_MAP_DATA_TYPE);
        allTypes.add(COLUMN_MAP_DATA_TYPE);
        allTypes.add(AREA_MAP_DATA_TYPE);
    }
    /**
     * Returns the kind whose XML key equals the tag and otherwise falls back to the point kind;
     * for example "areaMapTag" gives AREA_MAP_DATA_TYPE while "foo" gives POINT_MAP_DATA_TYPE.
     */
    public static AbstractDataType parse(String xmlTag) {
        for (AbstractDataType dataType : allTypes) {
            if (AssistUtils.equals(xmlTag, dataType.getXMLKey())) {
                return dataType;
            }
        }
        return POINT_MAP_DATA_TYPE;
    }
}
