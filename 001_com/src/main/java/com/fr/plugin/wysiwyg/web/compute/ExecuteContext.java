/*
 * Carries the per-request inputs of one compute run: attribute JSON, servlet request, optional
 * response, session info, compute key and stream flag. It also holds two values that callers may
 * set later, the precompute flag and a timing callback.
 */
package com.fr.plugin.wysiwyg.web.compute;

import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.stable.collections.combination.Pair;

import java.util.function.Consumer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jetbrains.annotations.Nullable;

public class ExecuteContext {
    private final JSONObject computeAttributeJO;
    private final HttpServletRequest req;
    /**
     * The response may be null, so callers must check it before writing to it.
     */
    @Nullable
    private final HttpServletResponse res;
    private final DuchampSessionIDInfo sessionIDInfo;
    private final boolean streamEnable;
    /**
     * Starts false; only setPrecompute changes it.
     */
    private boolean precompute = false;
    /**
     * Stays null until setSpendTimeFunc is called.
     */
    private Consumer<Pair<String, Long>> spendTimeFunc;
    /**
     * Set once in the constructor; no setter exists.
     */
    private String computeKey;


    public ExecuteContext(JSONObject computeAttributeJO, HttpServletRequest req, @Nullable HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo, String computeKey, boolean streamEnable) {
        this.computeAttributeJO = computeAttributeJO;
        this.req = req;
        this.res = res;
        this.sessionIDInfo = sessionIDInfo;
        this.computeKey = computeKey;
        this.streamEnable = streamEnable;
    }

    public JSONObject getComputeAttributeJO() {
        return computeAttributeJO;
    }

    public HttpServletRequest getReq() {
        return req;
    }

    public HttpServletResponse getRes() {
        return res;
    }

    public DuchampSessionIDInfo getSessionIDInfo() {
        return sessionIDInfo;
    }

    public boolean isStreamEnable() {
        return streamEnable;
    }

    public boolean isPrecompute() {
        return precompute;
    }

    public void setPrecompute(boolean b) {
        this.precompute = b;
    }

    public String getComputeKey() {
        return computeKey;
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    public ExecuteContext setSpendTimeFunc(Consumer<Pair<String, Long>> spendTimeFunc) {
        this.spendTimeFunc = spendTimeFunc;
        return this;
    }

    public Consumer<Pair<String, Long>> getSpendTimeFunc() {
        return spendTimeFunc;
    }
}
