/*
 * Bridges decision-platform helpers. It rebuilds a data connection from serialized text, using the
 * transfer manager registered for the connection type, and it adds attachments through
 * AttachmentHelper with the given type, name, bytes and scope.
 */
package com.talmeria.plugin.app.reuse.core.rpc.impl;

import com.fr.cache.Attachment;
import com.fr.cache.type.AttachmentScope;
import com.fr.data.impl.Connection;
import com.fr.decision.webservice.bean.data.transfer.builder.connection.TransferConnectionFactory;
import com.fr.decision.webservice.data.transfer.connection.TransferConnectionManager;
import com.fr.web.AttachmentHelper;
import com.talmeria.plugin.app.reuse.core.rpc.DecisionService;

public class DecisionServiceImpl implements DecisionService {

    @Override
    public Connection deserializeConnection(String connectionType, String data) throws Exception {
        //根据 connection 的类型，获取对应的TransferConnectionManager
        TransferConnectionManager connectionManager = TransferConnectionFactory.getConnectionManager(connectionType);
        //通过TransferConnectionManager 反序列化对应的连接
        return connectionManager.deserialize(data);
    }

    @Override
    public Attachment addAttachment(String type, String filename, byte[] bytes, AttachmentScope scope) {
        // Returns the attachment the helper creates.
        return AttachmentHelper.addAttachment(type, filename, bytes, scope);
    }
}
