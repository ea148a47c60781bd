/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field.diff;

import com.fr.chartx.data.field.ColumnField;
import com.fr.chartx.data.field.SeriesValueCorrelationDefinition;
import com.fr.chartx.data.field.SeriesValueField;
import com.fr.plugin.chart.type.ConditionKeyType;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A field collection with series/value pairs. The values read for a field are found by the
 * field's uuid; conditions compare against the series name or position or the value.
 */
public class ColumnFieldCollectionWithSeriesValue extends AbstractColumnFieldCollectionWithSeries {

    private SeriesValueCorrelationDefinition seriesValueCorrelationDefinition = new SeriesValueCorrelationDefinition();

    public SeriesValueCorrelationDefinition getSeriesValueCorrelationDefinition() {
        return seriesValueCorrelationDefinition;
    }

    public void setSeriesValueCorrelationDefinition(SeriesValueCorrelationDefinition definition) {
        this.seriesValueCorrelationDefinition = definition;
    }

    @Override
    protected List<ColumnField> allFields() {
        List<ColumnField> fields = super.allFields();
        for (SeriesValueField field : seriesValueCorrelationDefinition.getSeriesValueFieldList()) {
            fields.add(field.getSeries());
            fields.add(field.getValue());
        }
        return fields;
    }

    /** The index-th value read for the field with the uuid; null when there is none. */
    public Object getResultData(String uuid, int index) {
        for (ColumnField field : allFields()) {
            if (field.uuid().equals(uuid)) {
                List<Object> values = field.getValues();
                return index >= 0 && index < values.size() ? values.get(index) : null;
            }
        }
        return null;
    }

    /** The position of the key among the keys met so far, adding it at the end when new. */
    public int getIndex(Map<Object, Integer> map, Object key) {
        Integer index = map.get(key);
        if (index == null) {
            index = map.size();
            map.put(key, index);
        }
        return index;
    }

    public Object getConditionResult(int index, ConditionKeyType condition) {
        SeriesValueField result = seriesValueCorrelationDefinition.getResultSeriesValue();
        switch (condition) {
            case SERIES_NAME:
                return getResultData(result.getSeries().uuid(), index);
            case VALUE:
                return getResultData(result.getValue().uuid(), index);
            case SERIES_INDEX:
                return index;
            default:
                return null;
        }
    }

    @Override
    public ColumnFieldCollectionWithSeriesValue clone() throws CloneNotSupportedException {
        ColumnFieldCollectionWithSeriesValue result = (ColumnFieldCollectionWithSeriesValue) super.clone();
        result.seriesValueCorrelationDefinition = seriesValueCorrelationDefinition.clone();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(seriesValueCorrelationDefinition,
                ((ColumnFieldCollectionWithSeriesValue) o).seriesValueCorrelationDefinition);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + seriesValueCorrelationDefinition.hashCode();
    }
}
