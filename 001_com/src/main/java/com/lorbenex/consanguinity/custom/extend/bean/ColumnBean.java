package com.lorbenex.consanguinity.custom.extend.bean;

import com.lorbenex.app.reuse.core.data.bean.ReuseColumnBean;

/**
 * A column of a data set or a database table in a lineage extend: its name and its column type
 * (the plug-in's reuse type code).
 */
public class ColumnBean extends ReuseColumnBean {

    public ColumnBean() {
    }

    public ColumnBean(String name, Integer columnType) {
        // A missing column type is passed on as 0 rather than null.
        super(name, columnType == null ? 0 : columnType);
    }
}
