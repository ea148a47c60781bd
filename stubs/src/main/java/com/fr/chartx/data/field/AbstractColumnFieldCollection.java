/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields a chart reads. By default these are the ColumnField members of the collection's
 * classes, in declaration order from the base class down; they are written as "ColumnField"
 * elements by position with their field names.
 */
public abstract class AbstractColumnFieldCollection implements XMLable {

    protected List<ColumnField> allFields() {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        List<ColumnField> fields = new ArrayList<ColumnField>();
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                if (ColumnField.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        Object value = field.get(this);
                        if (value != null) {
                            fields.add((ColumnField) value);
                        }
                    } catch (IllegalAccessException ignore) {
                        // not readable, left out
                    }
                }
            }
        }
        return fields;
    }

    /** The fields a data set execution fills (allFields). */
    public List<ColumnField> columnFieldsToExecute() {
        return allFields();
    }

    protected void readAttr(XMLableReader reader) {
    }

    protected void writeAttr(XMLPrintWriter writer) {
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            readAttr(reader);
            return;
        }
        if ("ColumnField".equals(reader.getTagName())) {
            int index = reader.getAttrAsInt("index", -1);
            List<ColumnField> fields = allFields();
            if (index >= 0 && index < fields.size()) {
                fields.get(index).setFieldName(reader.getAttrAsString("fieldName", ""));
                fields.get(index).setFieldIndex(reader.getAttrAsInt("fieldIndex", -1));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writeAttr(writer);
        List<ColumnField> fields = allFields();
        for (int i = 0; i < fields.size(); i++) {
            writer.startTAG("ColumnField").attr("index", i).attr("fieldName", fields.get(i).getFieldName())
                    .attr("fieldIndex", fields.get(i).getFieldIndex()).end();
        }
    }

    @Override
    public AbstractColumnFieldCollection clone() throws CloneNotSupportedException {
        return (AbstractColumnFieldCollection) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && allFields().equals(((AbstractColumnFieldCollection) o).allFields());
    }

    @Override
    public int hashCode() {
        return allFields().hashCode();
    }
}
