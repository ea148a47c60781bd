/*
 * Runs a request's result computation and either streams the result as JSON straight to the
 * response or passes it to a default handler. wrapHandleResult picks the mode and sets the
 * thread's flag in StreamJsonContext for the duration. consumeResult then walks the result, with
 * handleItem descending into StreamArrayResult lists, JSONObject4Stream maps and
 * StreamJsonResultCaller children. Callers receive a child of the shared handler through accept,
 * so their output lands inside the enclosing array or object.
 */
package com.fr.plugin.wysiwyg.web.component.result.stream;

import com.fr.form.fit.config.AdaptiveConfig;
import com.fr.form.fit.web.util.StreamJsonHandler;
import com.fr.json.JSONObject;
import com.fr.json.revise.EmbedJson;
import com.fr.stable.StringUtils;
import com.fr.stable.web.SessionProvider;
import com.fr.web.utils.WebUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StreamJsonResultHelper {

    /**
     * Name looked up first as a request parameter, then as a session parameter, to choose
     * streaming.
     */
    public static final String STREAM_LOAD_CONTENT = "streamLoadContent";

    /**
     * Wraps the result in an object with one field named resultKey, e.g. {"data": ...} for the key
     * "data".
     */
    public static  void creatResultWithKey(StreamJsonHandler jsonHandler,Object result,String resultKey) throws Exception {
        jsonHandler.startObjClosure();
        jsonHandler.getJg().writeFieldName(resultKey);
        consumeResult(jsonHandler, result);
        jsonHandler.endClosure();
    }

    public static  void creatResultNoKey(StreamJsonHandler jsonHandler,Object result) throws Exception {
        consumeResult(jsonHandler, result);
    }

    /**
     * Dispatches on result type: a StreamArrayResult becomes a JSON array with one element per
     * list item, a JSONObject4Stream goes to its own writer, and anything else is written as a
     * single item.
     */
    private static void consumeResult(StreamJsonHandler jsonHandler, Object result) throws Exception {
        if (result instanceof StreamArrayResult) {
            jsonHandler.startArrayClosure();
            List<?> list = ((StreamArrayResult) result).getList();
            for (Object o : list) {
                handleItem(jsonHandler, o);
            }
            jsonHandler.endClosure();
        } else if (result instanceof JSONObject4Stream) {
            handleJSONObj4Stream(jsonHandler, (JSONObject4Stream) result);
        } else {
            handleItem(jsonHandler, result);
        }
    }

    /**
     * Writes an outer object whose field resultKey holds the map entries in iteration order, then
     * calls mergeJson with result before the outer object closes; a null or empty map yields an
     * empty inner object.
     */
    private static void handleJSONObj4Stream(StreamJsonHandler jsonHandler, JSONObject4Stream result) throws Exception {
        jsonHandler.startObjClosure();
        String resultKey = result.getResultKey();
        jsonHandler.startObjFieldClosure(resultKey);
        StreamMapResult streamMapResult = result.getResult();
        Map<String, Object> map = streamMapResult.getMap();
        if (map != null && !map.isEmpty()) {
            Set<Map.Entry<String, Object>> entrySet = map.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                jsonHandler.getJg().writeFieldName(entry.getKey());
                handleItem(jsonHandler, entry.getValue());
            }
        }
        jsonHandler.endClosure();
        jsonHandler.mergeJson(result);
        jsonHandler.endClosure();
    }

    /**
     * Caller items write themselves through a child handler; other values are serialized directly.
     */
    private static void handleItem(StreamJsonHandler jsonHandler, Object result) throws Exception {
        if (result instanceof StreamJsonResultCaller) {
            ((StreamJsonResultCaller) result).accept(jsonHandler);
        } else {
            jsonHandler.writeObj(result);
        }
    }

    public static void wrapHandleResult(HttpServletRequest req,
                                        HttpServletResponse res,
                                        Callable<Object> resultCaller,
                                        SessionProvider sessionIDInfo) throws Exception {
        // The non-streaming default prints the result only when it is a JSONObject; other results
        // produce no output here.
        wrapHandleResult(req,res,resultCaller,sessionIDInfo,false,null,o -> {
            if (o instanceof JSONObject){
                WebUtils.printAsJSON(res, (JSONObject) o);
            }
        });
    }

    public static void wrapHandleResult(HttpServletRequest req,
                                  HttpServletResponse res,
                                  Callable<Object> resultCaller,
                                  SessionProvider sessionIDInfo,
                                        boolean withResultKey,
                                        String resultKey,
                                        ThrowableConsumer<Object> resultDefaultHandler
                                        ) throws Exception {
        // The flag is set before the computation runs so code inside resultCaller can see it, and
        // it is cleared in finally even when the call or the writing fails, so it does not carry
        // over to later work on the same thread.
        if (StreamJsonResultHelper.isStreamLoadContent(req, sessionIDInfo)) {
            StreamJsonContext.getInstance().setStreamEnable(true);
            try {
                Object result = resultCaller.call();
                // The generator writes straight to the response writer and is closed by
                // try-with-resources once the result is written.
                try (StreamJsonHandler streamJsonHandler =
                             new StreamJsonHandler.ResponseStreamJsonHandler(EmbedJson.MAPPER.getFactory()
                                     .createGenerator(WebUtils.createPrintWriter(res)), res)) {
                    if (withResultKey) {
                        StreamJsonResultHelper.creatResultWithKey(streamJsonHandler,result,resultKey);
                    } else {
                        StreamJsonResultHelper.creatResultNoKey(streamJsonHandler,result);
                    }
                }
            } finally {
                StreamJsonContext.getInstance().clear();
            }
        } else {
            Object result = resultCaller.call();
            resultDefaultHandler.acceptThrowable(result);
        }
    }

    /**
     * Order of precedence: without runtime support the answer is false; a non-empty request
     * parameter wins, and only "true" in any case enables; then a non-null session value;
     * otherwise the global configuration.
     */
    private static boolean isStreamLoadContent(HttpServletRequest req, SessionProvider sessionIDInfo) {
        if (!StreamSupportHelper.isStreamSupported()) {
            return false;
        }
        String parameter = WebUtils.getHTTPRequestParameter(req, STREAM_LOAD_CONTENT);
        if (StringUtils.isNotEmpty(parameter)) {
            return Boolean.parseBoolean(parameter);
        }
        Object parameterValue = sessionIDInfo.getParameterValue(STREAM_LOAD_CONTENT);
        if (parameterValue != null) {
            return Boolean.parseBoolean(String.valueOf(parameterValue));
        }
        return AdaptiveConfig.getInstance().isStreamLoadReportContent();
    }

    /**
     * Wrapper that tells consumeResult to write the list as a streamed array.
     */
    public static class StreamArrayResult {
        private final List<?> list;

        public StreamArrayResult(List<?> list) {
            this.list = list;
        }

        public List<?> getList() {
            return list;
        }
    }

    /**
     * Map wrapper read by the JSONObject4Stream writer; its entries become fields in the map's
     * iteration order.
     */
    public static class StreamMapResult {
        private final Map<String, Object> map;

        public StreamMapResult(Map<String, Object> map) {
            this.map = map;
        }

        public Map<String, Object> getMap() {
            return map;
        }
    }

    /**
     * Consumer that may throw, so default handlers can do I/O.
     */
    @FunctionalInterface
    public interface ThrowableConsumer<T> {
        void acceptThrowable(T value) throws Exception;
    }

}
