/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.bean.data.transfer.builder;

import com.fr.base.TableData;
import com.fr.data.impl.Connection;
import com.fr.decision.webservice.bean.data.transfer.entry.TransferConnectionExtraPropsBean;
import com.fr.decision.webservice.bean.data.transfer.exportation.ExportOptionMap;
import com.fr.decision.webservice.bean.data.transfer.exportation.TransferExportDataBean;
import com.fr.decision.webservice.bean.data.transfer.exportation.TransferExportEntityDataBean;
import com.fr.file.ConnectionConfig;
import com.fr.file.TableDataConfig;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.fasterxml.jackson.databind.SerializationFeature;

import java.util.Set;

/**
 * Builds the export form of a platform entity. Entity types: 2 a data connection (its settings
 * as JSON text), 8 a server data set. An entity that does not exist is an exception.
 */
public final class TransferDataFactory {

    public static final int CONNECTION = 2;
    public static final int SERVER_DATA_SET = 8;

    private static final ObjectMapper MAPPER = new ObjectMapper().disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

    private TransferDataFactory() {
    }

    public static TransferExportDataBean buildExportData(String entityId, int entityType, ExportOptionMap options,
                                                         Set<String> excluded) throws Exception {
        if (excluded != null && excluded.contains(entityId)) {
            return null;
        }
        TransferExportDataBean bean = new TransferExportDataBean();
        bean.setData(new TransferExportEntityDataBean(entityId, entityType));
        if (entityType == CONNECTION) {
            Connection connection = ConnectionConfig.getInstance().getConnection(entityId);
            if (connection == null) {
                throw new IllegalArgumentException("connection " + entityId + " does not exist");
            }
            bean.setExtraProperties(new TransferConnectionExtraPropsBean(connection.getClass().getName(),
                    MAPPER.writeValueAsString(connection)));
        } else if (entityType == SERVER_DATA_SET) {
            TableData tableData = TableDataConfig.getInstance().getTableData(entityId);
            if (tableData == null) {
                throw new IllegalArgumentException("server data set " + entityId + " does not exist");
            }
        } else {
            throw new UnsupportedOperationException("entity type " + entityType + " is not exported");
        }
        return bean;
    }
}
