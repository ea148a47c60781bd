/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.bean.data.transfer.exportation;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A file an exported entity depends on: where it lives now and where it goes in the export.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransferExportDependencyBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String originPath;
    private String exportPath;

    public TransferExportDependencyBean() {
    }

    public TransferExportDependencyBean(String originPath, String exportPath) {
        this.originPath = originPath;
        this.exportPath = exportPath;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getExportPath() {
        return exportPath;
    }

    public void setExportPath(String exportPath) {
        this.exportPath = exportPath;
    }
}
