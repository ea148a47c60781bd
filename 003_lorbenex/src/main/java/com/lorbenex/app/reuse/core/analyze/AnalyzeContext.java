/*
 * Holds the state shared across one export analysis: the export bean, the selected entities and a
 * map of per-business analysis results keyed by string. The map starts empty and the getter hands
 * out the live map, so callers add results to it directly.
 */
package com.lorbenex.app.reuse.core.analyze;

import com.lorbenex.app.reuse.bean.BaseExportBean;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.entity.BizEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 分析上下文
 */
public class AnalyzeContext {

    private BaseExportBean exportBean;

    /**
     * 实体选择
     */
    private Set<BizEntity> entities;

    /**
     * 业务分析结果
     */
    private Map<String, BizExportAnalysis> bizAnalysisMap = new HashMap<>();

    /**
     * The entity set is stored as given, not copied, so later changes to the caller's set are seen
     * here.
     */
    public AnalyzeContext(BaseExportBean exportBean, Set<BizEntity> entities) {
        this.exportBean = exportBean;
        this.entities = entities;
    }

    public BaseExportBean getExportBean() {
        return exportBean;
    }

    public void setExportBean(BaseExportBean exportBean) {
        this.exportBean = exportBean;
    }

    public Set<BizEntity> getEntities() {
        return entities;
    }

    public void setEntities(Set<BizEntity> entities) {
        this.entities = entities;
    }

    public Map<String, BizExportAnalysis> getBizAnalysisMap() {
        return bizAnalysisMap;
    }

    public void setBizAnalysisMap(Map<String, BizExportAnalysis> bizAnalysisMap) {
        this.bizAnalysisMap = bizAnalysisMap;
    }
}
