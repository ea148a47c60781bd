/*
 * Plain holder for one dataset inside a template: the template path, the dataset name, and the
 * TableDataSource in which that name can be looked up. It offers only getters and setters, with no
 * checks.
 */
package com.lorbenex.consanguinity.fr.report.consanguinity.bean.node;

import com.fr.data.TableDataSource;

public class TemplateTableDataNodeBean {
    /**
     * 数据集所在模板路径
     */
    private String templatePath;
    /**
     * tableDataSource是找到对应数据集名称对应的数据列表
     */
    private TableDataSource tableDataSource;
    /**
     * 数据集名称
     */
    private String tableDataName;

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public TableDataSource getTableDataSource() {
        return tableDataSource;
    }

    public void setTableDataSource(TableDataSource tableDataSource) {
        this.tableDataSource = tableDataSource;
    }

    public String getTableDataName() {
        return tableDataName;
    }

    public void setTableDataName(String tableDataName) {
        this.tableDataName = tableDataName;
    }
}
