/*
 * Records one precomputation: the params and payload it ran with, the computes it depended on, and
 * its result or exception and its duration. A later compute request may reuse it only if
 * inconsistentParamsOrPayload finds no difference. Params must be equal as whole objects, while
 * payload keys are compared only where both sides have them. An element case result is kept as a
 * PageSetProvider and turned into the final response only when getResult is given a context,
 * either streamed or as JSON.
 */
package com.fr.plugin.wysiwyg.web.compute.pre;

import com.fr.general.ComparatorUtils;
import com.fr.intelligence.IntelligenceRuntimeException;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.page.PageSetProvider;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.component.result.ElementCaseResultHelper;
import com.fr.plugin.wysiwyg.web.compute.ExecuteContext;
import com.fr.plugin.wysiwyg.web.compute.MissingFontHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jetbrains.annotations.Nullable;

/**
 * 一次预计算的结果
 */
public class PrecomputeResult {
    // 计算参数，这些参数是确定预计算的值是否准确的依据
    private JSONObject params;
    // payload计算参数
    private JSONObject payload;
    // 依赖的计算
    private JSONArray depComputes;

    // 计算结果
    private Object result;
    // 是否执行成功
    private boolean computeSuccess = false;

    /**
     * Set separately from the result; setException leaves computeSuccess unchanged.
     */
    private IntelligenceRuntimeException exception;

    // 耗时
    private long spendTime;

    public PrecomputeResult(JSONObject params, JSONObject payload) {
        this(params, payload, new JSONArray());
    }

    public PrecomputeResult(JSONObject params, JSONObject payload, JSONArray depComputes) {
        this.params = params;
        this.payload = payload;
        this.depComputes = depComputes;
    }

    /**
     * Storing any result, null included, marks the computation as successful.
     */
    public void setResult(Object o) {
        this.result = o;
        this.computeSuccess = true;
    }

    public void setException(IntelligenceRuntimeException e) {
        this.exception = e;
    }

    public void setSpendTime(long spendTime) {
        this.spendTime = spendTime;
    }

    public IntelligenceRuntimeException getException() {
        return this.exception;
    }

    public long getSpendTime() {
        return this.spendTime;
    }

    public boolean isComputeSuccess() {
        return computeSuccess;
    }

    public JSONArray getDepComputes() {
        return depComputes;
    }

    public Object getResult(@Nullable ExecuteContext context) {
        // Without a context the raw PageSetProvider is returned; all other results are returned
        // unchanged in both cases.
        if (result instanceof PageSetProvider && context != null) {
            return getECResult(context);
        }
        return result;
    }

    /**
     * 内容块预计算的结果为PageSetProvider，需要通过ElementCaseResultHelper生成最终结果
     *
     * @param context 执行上下文
     * @return 内容块结果，生成失败时为null
     */
    private Object getECResult(ExecuteContext context) {
        boolean streamEnable = context.isStreamEnable();
        HttpServletRequest req = context.getReq();
        HttpServletResponse res = context.getRes();
        @Nullable DuchampSessionIDInfo sessionIDInfo = context.getSessionIDInfo();
        // A missing payload falls back to an empty object, so the defaults below apply: page 1 and
        // simpleJson false.
        JSONObject payload = context.getComputeAttributeJO().optJSONObject("payload");
        if (payload == null) {
            payload = new JSONObject();
        }
        // 获取分页索引
        int pageIndex = payload.optInt("pageIndex", 1);
        // 是否简单json
        boolean simpleJson = payload.optBoolean("simpleJson", false);
        String id = context.getComputeAttributeJO().getString("id");
        DuchampElementCaseWidget duchampElementCaseWidget = sessionIDInfo.getForm().getElementCaseEditorByID(id);
        JSONArray missingFonts = MissingFontHelper.collectElementCaseMissingFonts(context, duchampElementCaseWidget);
        try {
            // The context's stream flag picks between the streaming generator and the JSON
            // generator; an exception from either is logged and null is returned.
            return streamEnable ? ElementCaseResultHelper.generateResult4Stream((PageSetProvider) result, req, res, sessionIDInfo, duchampElementCaseWidget, pageIndex, simpleJson, missingFonts)
                    : ElementCaseResultHelper.generateJSONResult((PageSetProvider) result, req, res, sessionIDInfo, duchampElementCaseWidget, pageIndex, simpleJson, missingFonts);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            return null;
        }
    }

    public boolean inconsistentParamsOrPayload(JSONObject compute) {
        // Params are compared as whole objects, so any extra or differing param makes the
        // precompute unusable.
        boolean paramsInconsistent = !ComparatorUtils.equals(this.params, compute.optJSONObject("params"));
        if (paramsInconsistent) {
            FineLoggerFactory.getLogger().debug("params inconsistent, precompute params: {}, compute params: {}", this.params, compute.optJSONObject("params"));
            return true;
        }
        // The stored payload is passed first, so its keys are the ones iterated.
        boolean payloadInconsistent = strictInconsistent(this.payload, compute.optJSONObject("payload"));
        if (payloadInconsistent) {
            FineLoggerFactory.getLogger().debug("payload inconsistent, precompute payload: {}, compute payload: {}", this.payload, compute.optJSONObject("payload"));
        }
        return payloadInconsistent;
    }

    /**
     * 比较两个payload中共有的key，有值不一致时视为不一致
     *
     * @param computePayload    参与比较的payload，遍历其中的key
     * @param precomputePayload 参与比较的另一个payload
     * @return true：两者共有的某个key的值不一致
     */
    private static boolean strictInconsistent(JSONObject computePayload, JSONObject precomputePayload) {
        // A missing payload on either side counts as consistent.
        if (computePayload == null || precomputePayload == null) {
            return false;
        }
        for (String key : computePayload.getMap().keySet()) {
            // Keys present in only one payload are ignored; e.g. a stored payload with pageIndex 1
            // is inconsistent with one that has pageIndex 2 and simpleJson true, but consistent
            // with one that has only simpleJson true.
            if (!precomputePayload.has(key)) {
                continue;
            }
            Object computeValue = computePayload.opt(key);
            Object precomputeValue = precomputePayload.opt(key);
            if (!ComparatorUtils.equals(computeValue, precomputeValue)) {
                return true;
            }
        }
        return false;
    }
}
