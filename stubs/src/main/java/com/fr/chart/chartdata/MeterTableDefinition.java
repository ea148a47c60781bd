/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartdata;


/** A gauge's data-set definition: the name, value and target value columns. */
public class MeterTableDefinition extends TableDataDefinition {

    private String name;

    private String value;

    private String targetValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }
}
