/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.data.transfer.connection;

import com.fr.data.impl.Connection;
import com.fr.third.fasterxml.jackson.databind.DeserializationFeature;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.fasterxml.jackson.databind.SerializationFeature;

/**
 * Turns connection settings of one class into JSON text and back.
 */
public class TransferConnectionManager {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    private final Class<? extends Connection> type;

    public TransferConnectionManager(Class<? extends Connection> type) {
        this.type = type;
    }

    public Class<? extends Connection> getType() {
        return type;
    }

    public String serialize(Connection connection) throws Exception {
        return MAPPER.writeValueAsString(connection);
    }

    public Connection deserialize(String data) throws Exception {
        return MAPPER.readValue(data, type);
    }
}
