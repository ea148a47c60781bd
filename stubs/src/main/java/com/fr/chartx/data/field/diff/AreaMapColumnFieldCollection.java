/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field.diff;

import com.fr.chartx.data.field.ColumnField;

/** The fields of an area map: the area name with the series/value pairs. */
public class AreaMapColumnFieldCollection extends ColumnFieldCollectionWithSeriesValue {

    private ColumnField areaName = new ColumnField();

    public ColumnField getAreaName() {
        return areaName;
    }

    public void setAreaName(ColumnField areaName) {
        this.areaName = areaName;
    }

    @Override
    public AreaMapColumnFieldCollection clone() throws CloneNotSupportedException {
        AreaMapColumnFieldCollection result = (AreaMapColumnFieldCollection) super.clone();
        result.areaName = areaName.clone();
        return result;
    }
}
