/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field;


public class ColumnField {
    public java.util.List<Object> getValues() {
        return null;
    }

    public CharSequence getFieldName() {
        return null;
    }

    public Object uuid() {
        return null;
    }

    public ColumnField() {
    }

    public ColumnField(String arg0, java.util.ArrayList<Object> arg1) {
    }

    public Object setFieldName(String arg0) {
        return null;
    }

    public boolean getDataFunction() {
        return false;
    }

    public void setDataFunction(com.fr.data.util.function.NoneFunction arg0) {
    }
}
