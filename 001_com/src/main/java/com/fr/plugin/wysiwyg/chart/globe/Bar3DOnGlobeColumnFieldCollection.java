/*
 * Holds the four data columns a 3D bar-on-globe chart reads: longitude, latitude, name and value.
 * Each column starts as an empty ColumnField, so callers can read values without null checks.
 * Bar3DOnGlobeChart passes longitude, latitude, value and name values on to build its data points.
 * clone builds a fresh collection and clones each column one by one instead of calling
 * super.clone. That requires all four columns to be non-null. equals compares all four columns.
 */
package com.fr.plugin.wysiwyg.chart.globe;

import com.fr.chartx.data.field.AbstractColumnFieldCollection;
import com.fr.chartx.data.field.ColumnField;
import com.fr.general.ComparatorUtils;

public class Bar3DOnGlobeColumnFieldCollection extends AbstractColumnFieldCollection {
    private ColumnField longitude;
    private ColumnField latitude;
    private ColumnField name;
    private ColumnField value;

    public Bar3DOnGlobeColumnFieldCollection() {
        this.longitude = new ColumnField();
        this.latitude = new ColumnField();
        this.name = new ColumnField();
        this.value = new ColumnField();
    }

    public ColumnField getLongitude() {
        return longitude;
    }

    public void setLongitude(ColumnField longitude) {
        this.longitude = longitude;
    }

    public ColumnField getLatitude() {
        return latitude;
    }

    public void setLatitude(ColumnField latitude) {
        this.latitude = latitude;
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
    public Bar3DOnGlobeColumnFieldCollection clone() throws CloneNotSupportedException {
        // Setting a column to null makes clone throw, because each column is cloned without a null
        // check.
        Bar3DOnGlobeColumnFieldCollection mapColumnFieldCollection = new Bar3DOnGlobeColumnFieldCollection();
        mapColumnFieldCollection.setLongitude(this.getLongitude().clone());
        mapColumnFieldCollection.setLatitude(this.getLatitude().clone());
        mapColumnFieldCollection.setName(this.getName().clone());
        mapColumnFieldCollection.setValue(this.getValue().clone());
        return mapColumnFieldCollection;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Bar3DOnGlobeColumnFieldCollection
                && ComparatorUtils.equals(this.getLongitude(), ((Bar3DOnGlobeColumnFieldCollection) obj).getLongitude())
                && ComparatorUtils.equals(this.getLatitude(), ((Bar3DOnGlobeColumnFieldCollection) obj).getLatitude())
                && ComparatorUtils.equals(this.getName(), ((Bar3DOnGlobeColumnFieldCollection) obj).getName())
                && ComparatorUtils.equals(this.getValue(), ((Bar3DOnGlobeColumnFieldCollection) obj).getValue());
    }
}
