/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.bean.data.transfer.exportation;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The exported platform entity: its id (e.g. a connection or server data set name) and type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransferExportEntityDataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private int type;

    public TransferExportEntityDataBean() {
    }

    public TransferExportEntityDataBean(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
