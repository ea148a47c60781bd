/*
 * Runs the registered inner handlers in turn over one shared context and returns whatever result
 * they left in it.
 */
package com.talmeria.plugin.app.reuse.core.biz.handler;

import com.lorbenex.app.reuse.core.extension.BizBaseExtension;
import com.talmeria.plugin.app.reuse.core.biz.AppShareBizContext;
import com.talmeria.plugin.app.reuse.core.biz.AppShareBizResult;

public abstract class BaseAppShareBizHandler extends BizBaseExtension<AppShareBizHandler.AppShareInnerHandler> implements AppShareBizHandler{

    abstract public void prepare();

    @Override
    public AppShareBizResult handle(AppShareBizContext bizContext) throws Exception{

        // Nodes run in getNodes order. An exception from any node ends the loop and propagates, so
        // later nodes are skipped.
        for (AppShareInnerHandler node : getNodes()) {
            node.handle(bizContext);
        }

        return bizContext.getResult();
    }
}
