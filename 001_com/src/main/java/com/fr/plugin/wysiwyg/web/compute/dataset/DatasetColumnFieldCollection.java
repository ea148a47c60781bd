/*
 * Turns column infos into chart-engine column fields for dataset execution and finds a field again
 * from its info. Grouped columns go to groupFields, which carry the KeyField annotation, and the
 * others go to otherFields together with their data function. allFields lists group fields first.
 * A lookup matches by name or, for unnamed columns, by a non-negative index, searching group
 * fields before the others.
 */
package com.fr.plugin.wysiwyg.web.compute.dataset;

import com.fr.chartx.data.annotations.KeyField;
import com.fr.chartx.data.field.AbstractColumnFieldCollection;
import com.fr.chartx.data.field.ColumnField;
import com.fr.general.ComparatorUtils;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DatasetColumnFieldCollection extends AbstractColumnFieldCollection {

    @KeyField
    public List<ColumnField> groupFields = new ArrayList<>();

    public List<ColumnField> otherFields = new ArrayList<>();

    public DatasetColumnFieldCollection(List<DatasetColumnInfo> fields) {
        for (DatasetColumnInfo field : fields) {
            ColumnField columnField = new ColumnField(field.getColumnName());
            columnField.setFieldIndex(field.getColumnIndex());
            // Group fields get no data function; a summary function is attached only to non-group
            // fields.
            if (field.isInGroup()) {
                groupFields.add(columnField);
            } else {
                columnField.setDataFunction(field.getDataFunction());
                otherFields.add(columnField);
            }
        }
    }

    @Override
    protected List<ColumnField> allFields() {
        List<ColumnField> allFields = new ArrayList<>();
        allFields.addAll(groupFields);
        allFields.addAll(otherFields);
        return allFields;
    }

    /**
     * A formula column copies the name and group flag of the column it borrows, so two fields in
     * the same list can share a name; the first match in list order is returned for both infos,
     * and both therefore read the same values.
     */
    public ColumnField getFieldByName(DatasetColumnInfo fieldInfo) {
        String fieldName = fieldInfo.getColumnName();
        int fieldIndex = fieldInfo.getColumnIndex();
        ColumnField groupField;
        ColumnField otherField;
        if(StringUtils.isNotEmpty(fieldName)) {
            groupField = findFieldByName(groupFields, fieldName);
            if(groupField != null) {
                return groupField;
            }

            otherField = findFieldByName(otherFields, fieldName);
            if(otherField != null) {
                return otherField;
            }
        } else if (fieldIndex >= 0){
            groupField = findFieldByIndex(groupFields, fieldIndex);
            if(groupField != null) {
                return groupField;
            }

            otherField = findFieldByIndex(otherFields, fieldIndex);
            if(otherField != null) {
                return otherField;
            }
        }
        // A new field is returned instead of null when neither name nor index matches, so
        // createTableResult always receives a field.
        return new ColumnField();
    }

    private ColumnField findFieldByName(List<ColumnField> fields, String name) {
        for (ColumnField field : fields) {
            if (ComparatorUtils.equals(field.getFieldName(), name)) {
                return field;
            }
        }
        return null;
    }

    private ColumnField findFieldByIndex(List<ColumnField> fields, int index) {
        for (ColumnField field : fields) {
            if (field.getFieldIndex() == index) {
                return field;
            }
        }
        return null;
    }

}
