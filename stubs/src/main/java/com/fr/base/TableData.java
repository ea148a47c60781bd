/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

/** A source of rows: makes a data model when asked. */
public abstract class TableData implements Cloneable, com.fr.stable.xml.XMLReadable {

    /** A data set with no column and no row. */
    public static final TableData EMPTY_TABLEDATA = new TableData() {
        @Override
        public DataModel createDataModel(Calculator calculator) {
            return DataModel.EMPTY_DATAMODEL;
        }
    };

    public abstract DataModel createDataModel(Calculator calculator);

    /**
     * The parameters the data set asks for; none by default.
     */
    public com.fr.stable.ParameterProvider[] getParameters(Calculator calculator) {
        return new com.fr.stable.ParameterProvider[0];
    }

    public String getName() {
        return null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /** Kinds of data set with settings of their own read them here. */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }
}
