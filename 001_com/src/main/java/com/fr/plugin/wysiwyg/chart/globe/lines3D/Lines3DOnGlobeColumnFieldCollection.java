/*
 * Holds six column bindings: start and end longitude and latitude, name and value.
 * Lines3DOnGlobeChart.datas reads them as parallel lists indexed by row, and the value column's
 * length sets how many rows are read. clone and equals both cover all six fields.
 */
package com.fr.plugin.wysiwyg.chart.globe.lines3D;

import com.fr.chartx.data.field.AbstractColumnFieldCollection;
import com.fr.chartx.data.field.ColumnField;
import com.fr.general.ComparatorUtils;

public class Lines3DOnGlobeColumnFieldCollection extends AbstractColumnFieldCollection {

    /**
     * Each field starts as an empty ColumnField, so getters return non-null on a new instance;
     * setters can replace them, including with null.
     */
    private ColumnField fromLongitude = new ColumnField();
    private ColumnField fromLatitude = new ColumnField();
    private ColumnField toLongitude = new ColumnField();
    private ColumnField toLatitude = new ColumnField();
    private ColumnField name = new ColumnField();
    private ColumnField value = new ColumnField();

    public ColumnField getFromLongitude() {
        return fromLongitude;
    }

    public void setFromLongitude(ColumnField fromLongitude) {
        this.fromLongitude = fromLongitude;
    }

    public ColumnField getFromLatitude() {
        return fromLatitude;
    }

    public void setFromLatitude(ColumnField fromLatitude) {
        this.fromLatitude = fromLatitude;
    }

    public ColumnField getToLongitude() {
        return toLongitude;
    }

    public void setToLongitude(ColumnField toLongitude) {
        this.toLongitude = toLongitude;
    }

    public ColumnField getToLatitude() {
        return toLatitude;
    }

    public void setToLatitude(ColumnField toLatitude) {
        this.toLatitude = toLatitude;
    }

    public ColumnField getName() {
        return name;
    }

    public void setName(ColumnField name) {
        this.name = name;
    }

    public ColumnField getValue() {
        return value;
    }

    public void setValue(ColumnField value) {
        this.value = value;
    }

    @Override
    public Lines3DOnGlobeColumnFieldCollection clone() throws CloneNotSupportedException {
        // Builds a fresh instance instead of calling super.clone and copies each field through its
        // own clone, so a field set to null through a setter makes this throw.
        Lines3DOnGlobeColumnFieldCollection result = new Lines3DOnGlobeColumnFieldCollection();
        result.setFromLongitude(this.getFromLongitude().clone());
        result.setFromLatitude(this.getFromLatitude().clone());
        result.setToLongitude(this.getToLongitude().clone());
        result.setToLatitude(this.getToLatitude().clone());
        result.setName(this.getName().clone());
        result.setValue(this.getValue().clone());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Two collections are equal only when all six bindings match pairwise; no state of the
        // parent class is compared.
        return obj instanceof Lines3DOnGlobeColumnFieldCollection &&
                ComparatorUtils.equals(this.getFromLongitude(), ((Lines3DOnGlobeColumnFieldCollection) obj).getFromLongitude()) &&
                ComparatorUtils.equals(this.getFromLatitude(), ((Lines3DOnGlobeColumnFieldCollection) obj).getFromLatitude()) &&
                ComparatorUtils.equals(this.getToLongitude(), ((Lines3DOnGlobeColumnFieldCollection) obj).getToLongitude()) &&
                ComparatorUtils.equals(this.getToLatitude(), ((Lines3DOnGlobeColumnFieldCollection) obj).getToLatitude()) &&
                ComparatorUtils.equals(this.getName(), ((Lines3DOnGlobeColumnFieldCollection) obj).getName()) &&
                ComparatorUtils.equals(this.getValue(), ((Lines3DOnGlobeColumnFieldCollection) obj).getValue());
    }
}
