/*
 * Column description holding a name, a column type code and whether the column can be masked.
 */
package com.lorbenex.app.reuse.core.data.bean;

import com.lorbenex.app.reuse.bean.BaseReuseBean;

public class ReuseColumnBean extends BaseReuseBean {

    private String name;
    private int columnType;
    private boolean supportMask;

    /**
     * Leaves supportMask at false, unlike the two-argument constructor.
     */
    public ReuseColumnBean() {
    }

    /**
     * Defaults supportMask to true, so a column built this way counts as maskable until
     * setSupportMask changes it.
     */
    public ReuseColumnBean(String name, int columnType) {
        this.name = name;
        this.columnType = columnType;
        this.supportMask = true;
    }

    public ReuseColumnBean(String name, int columnType, boolean supportMask) {
        this.name = name;
        this.columnType = columnType;
        this.supportMask = supportMask;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColumnType() {
        return columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    public boolean isSupportMask() {
        return supportMask;
    }

    public void setSupportMask(boolean supportMask) {
        this.supportMask = supportMask;
    }
}
