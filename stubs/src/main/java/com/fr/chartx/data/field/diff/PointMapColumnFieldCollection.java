/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field.diff;

import com.fr.chartx.data.field.ColumnField;

/** The fields of a point map: an area name or a longitude and latitude, with the series/value pairs. */
public class PointMapColumnFieldCollection extends ColumnFieldCollectionWithSeriesValue {

    private boolean useAreaName = true;
    private ColumnField areaName = new ColumnField();
    private ColumnField lng = new ColumnField();
    private ColumnField lat = new ColumnField();

    public boolean isUseAreaName() {
        return useAreaName;
    }

    public void setUseAreaName(boolean useAreaName) {
        this.useAreaName = useAreaName;
    }

    public ColumnField getAreaName() {
        return areaName;
    }

    public void setAreaName(ColumnField areaName) {
        this.areaName = areaName;
    }

    public ColumnField getLng() {
        return lng;
    }

    public void setLng(ColumnField lng) {
        this.lng = lng;
    }

    public ColumnField getLat() {
        return lat;
    }

    public void setLat(ColumnField lat) {
        this.lat = lat;
    }

    @Override
    public PointMapColumnFieldCollection clone() throws CloneNotSupportedException {
        PointMapColumnFieldCollection result = (PointMapColumnFieldCollection) super.clone();
        result.areaName = areaName.clone();
        result.lng = lng.clone();
        result.lat = lat.clone();
        return result;
    }
}
