/*
 * Collects the outcome of checks: a list of exceptions and a map of extra information. Both start
 * empty and are returned by the getters themselves, so callers add to them directly.
 */
package com.lorbenex.app.reuse.core.check;

import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReuseCheckResult {

    /**
     * 校验异常列表
     */
    private List<ReuseRuntimeException> exceptionList = new ArrayList<>();

    /**
     * 额外信息
     */
    private Map<String, Object> extraInfo = new HashMap<>();

    public List<ReuseRuntimeException> getExceptionList() {
        return exceptionList;
    }

    public void setExceptionList(List<ReuseRuntimeException> exceptionList) {
        this.exceptionList = exceptionList;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Appends without removing duplicates, so an exception added twice appears twice.
     */
    public void addException(ReuseRuntimeException exception) {
        this.exceptionList.add(exception);
    }
}
