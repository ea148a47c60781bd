/*
 * Holds the state of one parameter: whether it depends on others, an optional final static value,
 * and the key of a controller compute that supplies it. Setters return this so calls can be
 * chained. When the controller compute carries a formula, getResult unwraps a JSONArray result to
 * its first element.
 */
package com.fr.plugin.wysiwyg.web.compute.pre;

import com.fr.json.JSONArray;
import com.fr.stable.StringUtils;

/**
 * 单个参数的信息
 */
public class ParamInfo {
    /**
     * Starts as having no dependency; only setHasDep or the package constructor can change that.
     */
    private boolean noDep = true;
    // 静态值结果
    private Object result;

    private String controllerComputeKey;

    // controller compute是否带formula
    private boolean controllerComputeWithFormula;

    private boolean finalResult = false;

    public ParamInfo() {
    }

    ParamInfo(boolean noDep) {
        this();
        this.noDep = noDep;
    }

    public ParamInfo setHasDep() {
        this.noDep = false;
        return this;
    }

    public ParamInfo setControllerComputeInfo(String controllerComputeKey, boolean controllerComputeWithFormula) {
        this.controllerComputeKey = controllerComputeKey;
        this.controllerComputeWithFormula = controllerComputeWithFormula;
        return this;
    }


    public String getControllerComputeKey() {
        return controllerComputeKey;
    }

    /**
     * True only for a controller-backed parameter whose final result was explicitly set to null or
     * the empty string; a result that was never set does not count.
     */
    public boolean isControllerAndStaticNullValueConfig() {
        return this.isController() && this.isStaticNullValueConfig();
    }

    public boolean isController() {
        return StringUtils.isNotEmpty(controllerComputeKey);
    }

    private boolean isStaticNullValueConfig() {
        return hasFinalResult() && nullValue();
    }

    private boolean nullValue() {
        return result == null || "".equals(result);
    }

    public boolean hasDep() {
        return !noDep;
    }

    /**
     * Marks the result as final even when it is null, which is what lets an explicit null be told
     * apart from no value.
     */
    public ParamInfo setFinalResult(Object result) {
        this.finalResult = true;
        this.result = result;
        return this;
    }

    public boolean hasFinalResult() {
        return this.finalResult;
    }

    public Object getResult() {
        if (controllerComputeWithFormula) {
            return getControllerComputeFormulaResult();
        }
        return result;
    }

    private Object getControllerComputeFormulaResult() {
        // E.g. a stored array [5, 6] is returned as 5; a result that is not a JSONArray is
        // returned as is.
        return result instanceof JSONArray ? ((JSONArray) result).opt(0) : result;
    }
}
