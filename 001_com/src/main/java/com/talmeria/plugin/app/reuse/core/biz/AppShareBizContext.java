/*
 * Carries the state for one sharing run: a list of entity strings, plus a result and a reportlet
 * mapping that callers fill in place through the getters.
 */
package com.talmeria.plugin.app.reuse.core.biz;

import com.lorbenex.app.reuse.fr.biz.ReportletMappings;

import java.util.ArrayList;
import java.util.List;

public class AppShareBizContext {
    /**
     * Starts empty, not null; the setter stores the caller's list itself.
     */
    private List<String> bizEntities = new ArrayList<>();
    private final AppShareBizResult result = new AppShareBizResult();
    private final ReportletMappings reportletMappings = new ReportletMappings();

    public AppShareBizResult getResult() {
        return result;
    }

    public ReportletMappings getReportletMappings() {
        return reportletMappings;
    }

    public List<String> getBizEntities() {
        return bizEntities;
    }

    public void setBizEntities(List<String> bizEntities) {
        this.bizEntities = bizEntities;
    }

}
