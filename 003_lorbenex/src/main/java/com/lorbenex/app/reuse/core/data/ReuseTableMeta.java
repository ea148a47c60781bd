/*
 * Holds a table's column list; it starts empty, and the setter replaces the whole list object.
 */
package com.lorbenex.app.reuse.core.data;

import com.lorbenex.app.reuse.core.data.bean.ReuseColumnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 表信息
 */
public class ReuseTableMeta {
    private List<ReuseColumnBean> columnList = new ArrayList<>();

    public List<ReuseColumnBean> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<ReuseColumnBean> columnList) {
        this.columnList = columnList;
    }
}
