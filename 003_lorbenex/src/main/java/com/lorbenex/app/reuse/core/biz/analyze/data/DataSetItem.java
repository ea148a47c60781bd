/*
 * Identifies a data set by its name alone. Two items with the same name, or two items whose names
 * are both null, are equal and hash alike, so DataAnalysis keeps one entry per name.
 */
package com.lorbenex.app.reuse.core.biz.analyze.data;

import java.io.Serializable;
import java.util.Objects;

public class DataSetItem implements Serializable {

    private static final long serialVersionUID = 2363446622620001132L;

    private final String dsName;

    public DataSetItem(String dsName) {
        this.dsName = dsName;
    }

    public String getDsName() {
        return dsName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DataSetItem that = (DataSetItem) o;
        return Objects.equals(dsName, that.dsName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dsName);
    }
}
