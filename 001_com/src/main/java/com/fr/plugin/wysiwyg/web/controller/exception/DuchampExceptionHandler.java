/*
 * Runs request work with a template thread-local that is always cleared afterwards, and turns
 * exceptions into JSON error objects for the client. handleRequestDealException wraps a
 * HandleRequest callback: it sets the thread-local from the request, runs the callback, and
 * reports any Throwable through the platform error handler. The public handler builds the error
 * body with code 400 and the exception's own message. For exceptions that carry their own error
 * code, the private overload replaces that default code. getTargetException separately unwraps
 * reflective invocation failures so callers see the real exception.
 */
package com.fr.plugin.wysiwyg.web.controller.exception;

import com.fr.decision.webservice.utils.SecurityUtils;
import com.fr.intelligence.IntelligenceExceptionDetector;
import com.fr.json.JSON;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.env.JarTimeCheck;
import com.fr.plugin.wysiwyg.web.controller.TplThreadLocalUtils;
import com.fr.third.springframework.http.HttpStatus;
import com.fr.web.core.ExceptionHandlerUtils;
import com.fr.web.handler.ExceptionHandler;

import java.lang.reflect.InvocationTargetException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DuchampExceptionHandler {

    public static void handleRequestDealException(HttpServletRequest req, HttpServletResponse res, HandleRequest runnable) {
        try {
            // The thread-local must be set before the callback runs, because the callback may read
            // template context from it.
            TplThreadLocalUtils.setTplThreadLocal(req);
            runnable.handle();
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            // Every Throwable, including Errors, is logged and then written to the response, so
            // the callback's failure never leaves this method.
            ExceptionHandler.nxError(req, res, e);
        } finally {
            // Cleared in finally so a later request served on the same thread never sees this
            // request's template context.
            TplThreadLocalUtils.clearThreadLocal();
        }
    }


    @JarTimeCheck(mainJarVersion = "11.0.26")
    public static JSONObject handler(HttpServletRequest req, Throwable throwable) {
        return handler(req, throwable, throwable.getMessage(), "", String.valueOf(HttpStatus.BAD_REQUEST.value()));
    }

    /**
     * errorCode and message start as the caller's defaults and may be replaced when the throwable
     * reports its own error code. A null throwable skips the solution lookup and keeps the
     * defaults.
     */
    private static JSONObject handler(HttpServletRequest req, Throwable throwable, String message, String errorTip, String errorCode) {
        JSONObject responseResult = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        String solution = "";
        if (throwable != null) {
            solution = ExceptionHandlerUtils.findSolution(req, throwable);
            if (throwable instanceof IntelligenceExceptionDetector) {
                String tempCode = ((IntelligenceExceptionDetector) throwable).errorCode();
                errorCode = tempCode == null ? "" : tempCode;
                message = message == null ? "" : message;
                // With code "E1" and message "boom", the message lacks "E1" and becomes localized
                // text built from {"E1", "boom"}. An empty code always counts as contained, so the
                // message is left as it is.
                if (!message.contains(errorCode)) {
                    message = InterProviderFactory.getProvider().getLocText("Fine-plugin-Engine_ErrorCode_Prefix", new String[]{errorCode, message});
                }
            }
        }
        // The message is encoded for special characters before it goes into the JSON. "exception"
        // holds a text rendering of the throwable.
        responseResult.put("errorCode", errorCode)
                .put("errorMsg", SecurityUtils.specialCharacterEncode(message))
                .put("errorTip", errorTip)
                .put("solution", solution)
                .put("exception", ExceptionHandlerUtils.createThrowableMessage(throwable, ""));
        return responseResult;
    }

    /**
     * Unwraps one level only: if the cause is an InvocationTargetException whose target is an
     * Exception, that target is returned. An Error target, or any other cause, returns the
     * argument unchanged.
     */
    public static Exception getTargetException(Exception exception) {
        Exception result = exception;
        if (exception.getCause() instanceof InvocationTargetException) {
            Throwable t = ((InvocationTargetException)exception.getCause()).getTargetException();
            if (t instanceof Exception) {
                result = (Exception) t;
            }
        }
        return result;
    }
}
