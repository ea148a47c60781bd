/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field;

import java.util.Objects;

/** A series field with its value field. */
public class SeriesValueField implements Cloneable {

    private ColumnField series = new ColumnField();
    private ColumnField value = new ColumnField();

    public ColumnField getSeries() {
        return series;
    }

    public void setSeries(ColumnField series) {
        this.series = series;
    }

    public ColumnField getValue() {
        return value;
    }

    public void setValue(ColumnField value) {
        this.value = value;
    }

    @Override
    public SeriesValueField clone() throws CloneNotSupportedException {
        SeriesValueField result = (SeriesValueField) super.clone();
        result.series = series.clone();
        result.value = value.clone();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SeriesValueField && Objects.equals(series, ((SeriesValueField) o).series)
                && Objects.equals(value, ((SeriesValueField) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(series, value);
    }
}
