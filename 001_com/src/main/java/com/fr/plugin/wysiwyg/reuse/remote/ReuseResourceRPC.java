/*
 * Interface for starting an update of internal reuse resources, polling its progress, cancelling
 * it and marking it done.
 */
package com.fr.plugin.wysiwyg.reuse.remote;

import com.fr.workspace.WorkContext;

import java.util.Map;

public interface ReuseResourceRPC {

    void updateInternalReuseResource(Map<String, String> param) throws Exception;

    double getUpdateProgressValue();

    void cancelUpdate();

    boolean isCanceledUpdate();

    void updateDone();

    static ReuseResourceRPC getInstance() {
        ReuseResourceRPC rpcObject = WorkContext.getCurrent().get(ReuseResourceRPC.class);
        // When the current WorkContext has no registered implementation, the in-process
        // ReuseResourceRPCImp singleton is used instead.
        if (rpcObject == null) {
            return ReuseResourceRPCImp.KEY;
        }
        return rpcObject;
    }
}
