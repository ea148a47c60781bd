/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.multilayer.data;

import java.util.ArrayList;
import java.util.List;

/** A multi-level pie's data-set definition: one column per level, then the value column. */
public class MultiPieValueDefinition extends com.fr.chart.chartdata.NormalTableDataDefinition {

    private int levelCount;
    private List<String> levelColumnNameList = new ArrayList<>();
    private String valueColumnName;

    public int getLevelCount() {
        return levelCount;
    }

    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
    }

    public List<String> getLevelColumnNameList() {
        return levelColumnNameList;
    }

    public String getValueColumnName() {
        return valueColumnName;
    }

    public void setValueColumnName(String valueColumnName) {
        this.valueColumnName = valueColumnName;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        MultiPieValueDefinition cloned = (MultiPieValueDefinition) super.clone();
        cloned.levelColumnNameList = new ArrayList<>(levelColumnNameList);
        return cloned;
    }
}
