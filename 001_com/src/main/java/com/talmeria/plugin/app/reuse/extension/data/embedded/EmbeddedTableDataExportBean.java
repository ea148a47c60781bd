/*
 * Holds one exported table's template path and data-set name. EmbeddedDataStorage fills it through
 * the two-argument constructor and JSON-encodes a list of them; the no-argument constructor and
 * setters allow building it empty.
 */
package com.talmeria.plugin.app.reuse.extension.data.embedded;

public class EmbeddedTableDataExportBean {

    private String templatePath;

    private String dsName;

    public EmbeddedTableDataExportBean() {
    }

    public EmbeddedTableDataExportBean(String templatePath, String dsName) {
        this.templatePath = templatePath;
        this.dsName = dsName;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public String getDsName() {
        return dsName;
    }

    public void setDsName(String dsName) {
        this.dsName = dsName;
    }
}
