/*
 * Holds up to four data definitions for a combined map, one each for the point, column, area and
 * line layers, in the custom-definitions map inherited from GroupDataDefinition. Each setter puts
 * a provider under its DataType constant, replacing any earlier entry for that layer, and each
 * getter looks the same constant up through getSingleData.
 */
package com.fr.plugin.wysiwyg.chart.map.groupmap;

import com.fr.chartx.data.AbstractDataDefinition;
import com.fr.chartx.data.ChartDataDefinitionProvider;
import com.fr.plugin.wysiwyg.chart.groupdata.DataType;
import com.fr.plugin.wysiwyg.chart.groupdata.GroupDataDefinition;

public class GroupMapDataDefinition extends GroupDataDefinition {

    /**
     * Each of these anonymous DataType constants differs only by its XML key, and the same
     * instance is used by its getter and its setter, so both reach one map entry.
     */
    private static final DataType POINT = new DataType() {
        public String getXMLKey() {
            return "point";
        }
    };
    private static final DataType COLUMN = new DataType() {
        public String getXMLKey() {
            return "column";
        }
    };
    private static final DataType AREA = new DataType() {
        public String getXMLKey() {
            return "area";
        }
    };
    private static final DataType LINE = new DataType() {
        public String getXMLKey() {
            return "line";
        }
    };

    /**
     * The cast requires that the provider stored for this layer extends AbstractDataDefinition, or
     * a ClassCastException follows; the column, area and line getters share this rule.
     */
    public AbstractDataDefinition getPointData(){
        return (AbstractDataDefinition) getSingleData(POINT);
    }

    public AbstractDataDefinition getColumnData(){
        return (AbstractDataDefinition) getSingleData(COLUMN);
    }

    public AbstractDataDefinition getAreaData(){
        return (AbstractDataDefinition) getSingleData(AREA);
    }

    public AbstractDataDefinition getLineData(){
        return (AbstractDataDefinition) getSingleData(LINE);
    }

    public void setPointData(ChartDataDefinitionProvider dataDefinition){
        getCustomDefinitions().put(POINT, dataDefinition);
    }

    public void setColumnData(ChartDataDefinitionProvider dataDefinition){
        getCustomDefinitions().put(COLUMN, dataDefinition);
    }

    public void setAreaData(ChartDataDefinitionProvider dataDefinition){
        getCustomDefinitions().put(AREA, dataDefinition);
    }

    public void setLineData(ChartDataDefinitionProvider dataDefinition){
        getCustomDefinitions().put(LINE, dataDefinition);
    }
}
