/*
 * Workspace API for two operations: rebuilding a data connection for a session from its serialized
 * JSON, and storing bytes as a named attachment with a given scope.
 */
package com.talmeria.plugin.app.reuse.core.rpc;

import com.fr.cache.Attachment;
import com.fr.cache.type.AttachmentScope;
import com.fr.data.impl.Connection;
import com.fr.workspace.base.WorkspaceAPI;

@WorkspaceAPI
public interface DecisionService {

    /**
     * 客户端传序列化的Connection
     */
    Connection deserializeConnection(String sessionID, String json) throws Exception;

    Attachment addAttachment(String sessionID, String attachName, byte[] bytes, AttachmentScope scope);
}
