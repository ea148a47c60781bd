/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.bean.data.transfer.exportation;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One exported platform entity: the entity, its extra properties and the files it depends on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransferExportDataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private TransferExportEntityDataBean data;
    private TransferExportEntityDataExtraPropsBean extraProperties;
    private List<TransferExportDependencyBean> dependencies = new ArrayList<TransferExportDependencyBean>();

    public TransferExportEntityDataBean getData() {
        return data;
    }

    public void setData(TransferExportEntityDataBean data) {
        this.data = data;
    }

    public TransferExportEntityDataExtraPropsBean getExtraProperties() {
        return extraProperties;
    }

    public void setExtraProperties(TransferExportEntityDataExtraPropsBean extraProperties) {
        this.extraProperties = extraProperties;
    }

    public List<TransferExportDependencyBean> getDependencies() {
        return dependencies;
    }

    public void setDependencies(List<TransferExportDependencyBean> dependencies) {
        this.dependencies = dependencies;
    }
}
