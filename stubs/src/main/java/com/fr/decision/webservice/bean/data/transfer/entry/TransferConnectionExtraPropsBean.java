/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.bean.data.transfer.entry;

import com.fr.decision.webservice.bean.data.transfer.exportation.TransferExportEntityDataExtraPropsBean;

/**
 * Extra properties of an exported data connection: the connection's class name and its settings
 * as JSON text.
 */
public class TransferConnectionExtraPropsBean extends TransferExportEntityDataExtraPropsBean {

    private static final long serialVersionUID = 1L;

    private String connectionClassName;
    private String connectionInfo;

    public TransferConnectionExtraPropsBean() {
    }

    public TransferConnectionExtraPropsBean(String connectionClassName, String connectionInfo) {
        this.connectionClassName = connectionClassName;
        this.connectionInfo = connectionInfo;
    }

    public String getConnectionClassName() {
        return connectionClassName;
    }

    public void setConnectionClassName(String connectionClassName) {
        this.connectionClassName = connectionClassName;
    }

    public String getConnectionInfo() {
        return connectionInfo;
    }

    public void setConnectionInfo(String connectionInfo) {
        this.connectionInfo = connectionInfo;
    }
}
