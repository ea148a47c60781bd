/*
 * Base for deferred work that writes its own JSON object into a parent stream: accept opens a
 * child object, hands that child handler to the subclass, runs call, and closes the object.
 */
package com.fr.plugin.wysiwyg.web.component.result.stream;

import com.fr.form.fit.web.util.StreamJsonHandler;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.web.controller.exception.DuchampExceptionHandler;

import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletRequest;

public abstract class StreamJsonResultCaller implements Callable<Void> {

    protected final HttpServletRequest req;
    protected StreamJsonHandler jsonHandler;

    protected StreamJsonResultCaller(HttpServletRequest req) {
        this.req = req;
    }

    public void setJsonHandler(StreamJsonHandler jsonHandler) {
        this.jsonHandler = jsonHandler;
    }

    /**
     * On any throwable the child is not closed normally; instead the JSON built by errorJson from
     * the request and the throwable goes to writeErrorMsgBeforeLastEndClosure.
     */
    public void accept(StreamJsonHandler parentHandler) throws Exception {
        StreamJsonHandler.ThrowableObjStreamHandler childHandler = parentHandler.createChildThrowableObjStreamHandler();
        childHandler.startObjClosure();
        try {
            this.setJsonHandler(childHandler);
            this.call();
            childHandler.endClosure();
        } catch (Throwable throwable) {
            childHandler.writeErrorMsgBeforeLastEndClosure(errorJson(throwable));
        }
    }

    /**
     * 根据异常拼接Json
     *
     * @param throwable 异常
     * @return json
     */
    protected JSONObject errorJson(Throwable throwable) {
        return DuchampExceptionHandler.handler(req, throwable);
    }
}
