/*
 * Result of a table preview page: table id and name, its columns, the requested page's rows as
 * plain values, the page and page size actually used, and the total row count. The lists start
 * empty, so a result that was never filled returns empty lists rather than null.
 */
package com.lorbenex.app.reuse.core.service;

import com.lorbenex.app.reuse.bean.BaseReuseBean;
import com.lorbenex.app.reuse.core.data.bean.ReuseColumnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 表数据预览的结果：列、当前页的行（值已解包成普通对象）和总行数（-1 表示未知）
 */
public class TablePreviewResultBean extends BaseReuseBean {
    private static final long serialVersionUID = -5590815126473370158L;

    private String tableId;
    private String tableName;
    private List<ReuseColumnBean> columns = new ArrayList<>();
    /**
     * Each inner list holds one row's cell values; a cell that was null stays null.
     */
    private List<List<Object>> rows = new ArrayList<>();
    private int page;
    private int pageSize;
    /**
     * Defaults to -1, so a result whose count was never set reads as unknown rather than as an
     * empty table.
     */
    private int totalCount = -1;

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<ReuseColumnBean> getColumns() {
        return columns;
    }

    public void setColumns(List<ReuseColumnBean> columns) {
        this.columns = columns;
    }

    public List<List<Object>> getRows() {
        return rows;
    }

    public void setRows(List<List<Object>> rows) {
        this.rows = rows;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
