/*
 * Request parameters for previewing one page of an exported table: the export id, table id, page
 * number and page size, given either through the constructor or through the setters.
 */
package com.lorbenex.app.reuse.core.service;

import com.lorbenex.app.reuse.bean.BaseReuseBean;

/**
 * 表数据预览的参数：哪次导出的哪张表，第几页，每页几行
 */
public class TablePreviewParameterBean extends BaseReuseBean {
    private static final long serialVersionUID = 2867019544160383427L;

    private String exportId;
    private String tableId;
    /**
     * 页码，从 1 开始
     */
    private int page;
    /**
     * Rows per page; the preview helper raises negative values to 0, and a size of 0 returns the
     * columns with no rows.
     */
    private int pageSize;

    public TablePreviewParameterBean() {
    }

    public TablePreviewParameterBean(String exportId, String tableId, int page, int pageSize) {
        this.exportId = exportId;
        this.tableId = tableId;
        // Stored as given; a value below 1 is raised to 1 only when the preview is built.
        this.page = page;
        this.pageSize = pageSize;
    }

    public String getExportId() {
        return exportId;
    }

    public void setExportId(String exportId) {
        this.exportId = exportId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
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
}
