/*
 * Gives callers one shared object that forwards connection deserialization and attachment creation
 * to the DecisionService found in the current WorkContext, which it looks up again on every call
 * instead of holding it.
 */
package com.talmeria.plugin.app.reuse.core.service.bridge;

import com.fr.cache.Attachment;
import com.fr.cache.type.AttachmentScope;
import com.fr.data.impl.Connection;
import com.fr.workspace.WorkContext;
import com.talmeria.plugin.app.reuse.core.rpc.DecisionService;

public class DecisionServiceBridger {

    public static DecisionServiceBridger getInstance() {
        return DecisionServiceHolder.INSTANCE;
    }

    /**
     * The holder class loads only on the first getInstance call, so JVM class initialization
     * creates the instance lazily and exactly once.
     */
    private static class DecisionServiceHolder {
        private static final DecisionServiceBridger INSTANCE = new DecisionServiceBridger();
    }

    public Connection deserializeConnection(String connectionType, String data) throws Exception {
        DecisionService service = (DecisionService) WorkContext.getCurrent().get(DecisionService.class);
        return service.deserializeConnection(connectionType, data);
    }

    public Attachment addAttachment(String type, String filename, byte[] bytes, AttachmentScope scope) {
        DecisionService service = (DecisionService) WorkContext.getCurrent().get(DecisionService.class);
        return service.addAttachment(type, filename, bytes, scope);
    }
}
