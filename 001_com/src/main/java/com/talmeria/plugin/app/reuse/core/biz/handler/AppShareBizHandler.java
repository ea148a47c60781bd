/*
 * Defines the app-share contract: a top-level handler turns a context into a result, and inner
 * extension-point handlers each act on that shared context without returning anything.
 */
package com.talmeria.plugin.app.reuse.core.biz.handler;

import com.lorbenex.app.reuse.core.extension.BizExtensionPoint;
import com.talmeria.plugin.app.reuse.core.biz.AppShareBizContext;
import com.talmeria.plugin.app.reuse.core.biz.AppShareBizResult;

public interface AppShareBizHandler {

    AppShareBizResult handle(AppShareBizContext bizContext) throws Exception;

    interface AppShareInnerHandler extends BizExtensionPoint{

        void handle(AppShareBizContext bizContext) throws Exception;
    }
}
