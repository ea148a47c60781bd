/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The series/value field pairs of a chart. The result pair is the one the series and values are
 * read into: the first pair, made when there is none.
 */
public class SeriesValueCorrelationDefinition implements Cloneable {

    private List<SeriesValueField> seriesValueFieldList = new ArrayList<SeriesValueField>();

    public List<SeriesValueField> getSeriesValueFieldList() {
        return seriesValueFieldList;
    }

    public void setSeriesValueFieldList(List<SeriesValueField> seriesValueFieldList) {
        this.seriesValueFieldList = seriesValueFieldList;
    }

    public SeriesValueField getResultSeriesValue() {
        if (seriesValueFieldList.isEmpty()) {
            seriesValueFieldList.add(new SeriesValueField());
        }
        return seriesValueFieldList.get(0);
    }

    @Override
    public SeriesValueCorrelationDefinition clone() throws CloneNotSupportedException {
        SeriesValueCorrelationDefinition result = (SeriesValueCorrelationDefinition) super.clone();
        result.seriesValueFieldList = new ArrayList<SeriesValueField>();
        for (SeriesValueField field : seriesValueFieldList) {
            result.seriesValueFieldList.add(field.clone());
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SeriesValueCorrelationDefinition
                && Objects.equals(seriesValueFieldList, ((SeriesValueCorrelationDefinition) o).seriesValueFieldList);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(seriesValueFieldList);
    }
}
