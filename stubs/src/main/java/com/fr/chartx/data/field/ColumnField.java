/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field;

import com.fr.data.util.function.DataFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * One field a chart reads: the name of the column (or the cell formula) it comes from, its
 * position, how its values are summarised, and the values read for it.
 */
public class ColumnField implements Cloneable {

    private final String uuid = UUID.randomUUID().toString();
    private String fieldName = "";
    private int fieldIndex = -1;
    private DataFunction dataFunction;
    private List<Object> values = new ArrayList<Object>();

    public ColumnField() {
    }

    public ColumnField(String fieldName) {
        this.fieldName = fieldName;
    }

    public ColumnField(String fieldName, List<?> values) {
        this.fieldName = fieldName;
        this.values = new ArrayList<Object>(values);
    }

    /** An id of this field object, the key its results are kept under. */
    public String uuid() {
        return uuid;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getFieldIndex() {
        return fieldIndex;
    }

    public void setFieldIndex(int fieldIndex) {
        this.fieldIndex = fieldIndex;
    }

    public DataFunction getDataFunction() {
        return dataFunction;
    }

    public void setDataFunction(DataFunction dataFunction) {
        this.dataFunction = dataFunction;
    }

    public List<Object> getValues() {
        return values;
    }

    public void setValues(List<Object> values) {
        this.values = values;
    }

    @Override
    public ColumnField clone() throws CloneNotSupportedException {
        ColumnField result = (ColumnField) super.clone();
        result.values = new ArrayList<Object>(values);
        return result;
    }

    /** Two fields are equal when they read the same column in the same way. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ColumnField)) {
            return false;
        }
        ColumnField other = (ColumnField) o;
        return fieldIndex == other.fieldIndex && Objects.equals(fieldName, other.fieldName)
                && Objects.equals(dataFunction, other.dataFunction);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fieldName, fieldIndex, dataFunction);
    }
}
