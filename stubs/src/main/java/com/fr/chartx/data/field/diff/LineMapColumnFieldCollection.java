/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field.diff;

import com.fr.chartx.data.field.ColumnField;

/**
 * The fields of a line (flow) map: where each line starts and ends, by area name or by longitude
 * and latitude, with the series/value pairs.
 */
public class LineMapColumnFieldCollection extends ColumnFieldCollectionWithSeriesValue {

    private boolean useAreaName = true;
    private ColumnField fromAreaName = new ColumnField();
    private ColumnField fromLng = new ColumnField();
    private ColumnField fromLat = new ColumnField();
    private ColumnField toAreaName = new ColumnField();
    private ColumnField toLng = new ColumnField();
    private ColumnField toLat = new ColumnField();

    public boolean isUseAreaName() {
        return useAreaName;
    }

    public void setUseAreaName(boolean useAreaName) {
        this.useAreaName = useAreaName;
    }

    public ColumnField getFromAreaName() {
        return fromAreaName;
    }

    public void setFromAreaName(ColumnField fromAreaName) {
        this.fromAreaName = fromAreaName;
    }

    public ColumnField getFromLng() {
        return fromLng;
    }

    public void setFromLng(ColumnField fromLng) {
        this.fromLng = fromLng;
    }

    public ColumnField getFromLat() {
        return fromLat;
    }

    public void setFromLat(ColumnField fromLat) {
        this.fromLat = fromLat;
    }

    public ColumnField getToAreaName() {
        return toAreaName;
    }

    public void setToAreaName(ColumnField toAreaName) {
        this.toAreaName = toAreaName;
    }

    public ColumnField getToLng() {
        return toLng;
    }

    public void setToLng(ColumnField toLng) {
        this.toLng = toLng;
    }

    public ColumnField getToLat() {
        return toLat;
    }

    public void setToLat(ColumnField toLat) {
        this.toLat = toLat;
    }

    @Override
    public LineMapColumnFieldCollection clone() throws CloneNotSupportedException {
        LineMapColumnFieldCollection result = (LineMapColumnFieldCollection) super.clone();
        result.fromAreaName = fromAreaName.clone();
        result.fromLng = fromLng.clone();
        result.fromLat = fromLat.clone();
        result.toAreaName = toAreaName.clone();
        result.toLng = toLng.clone();
        result.toLat = toLat.clone();
        return result;
    }
}
