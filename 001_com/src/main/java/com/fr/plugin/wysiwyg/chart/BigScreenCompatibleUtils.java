/*
 * Gives fields an explicit NoneFunction when they were loaded without a data function, and leaves
 * functions that are already set as they are. The public entry point acts only on
 * ColumnFieldCollectionWithSeriesValue and patches each value field of its series-value
 * definition. Any other collection type is left unchanged. A null collection, definition or field
 * list ends the call quietly.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.chartx.data.field.AbstractColumnFieldCollection;
import com.fr.chartx.data.field.ColumnField;
import com.fr.chartx.data.field.SeriesValueCorrelationDefinition;
import com.fr.chartx.data.field.SeriesValueField;
import com.fr.chartx.data.field.diff.ColumnFieldCollectionWithSeriesValue;
import com.fr.common.annotations.Compatible;
import com.fr.data.util.function.NoneFunction;
import com.fr.extended.chart.ExtendedField;

import java.util.List;

@Compatible
public class BigScreenCompatibleUtils {

    private static void compatibleFirstFunction(ExtendedField field) {
        if (field != null && field.getDataFunction() == null) {
            field.setDataFunction(new NoneFunction());
        }
    }

    /**
     * For a collection of another type, nothing is changed even when its fields lack a function.
     */
    public static void compatibleFirstFunction(AbstractColumnFieldCollection fieldCollection) {
        if (fieldCollection == null) {
            return;
        }
        if (fieldCollection instanceof ColumnFieldCollectionWithSeriesValue) {
            SeriesValueCorrelationDefinition definition =
                    ((ColumnFieldCollectionWithSeriesValue) fieldCollection).getSeriesValueCorrelationDefinition();
            if (definition == null) {
                return;
            }
            List<SeriesValueField> seriesValueFieldList = definition.getSeriesValueFieldList();
            if (seriesValueFieldList == null) {
                return;
            }
            // The value side of each pair is patched; the overload used is chosen from the static
            // type returned by getValue.
            for (SeriesValueField seriesValueField : seriesValueFieldList) {
                compatibleFirstFunction(seriesValueField.getValue());
            }
        }
    }

    /**
     * A null field is ignored; an existing function is never replaced.
     */
    private static void compatibleFirstFunction(ColumnField field) {
        if (field != null && field.getDataFunction() == null) {
            field.setDataFunction(new NoneFunction());
        }
    }

}
