/*
 * Collects the results of analysing one export target: four fixed analyses (static, data, link and
 * plugin) plus an open map of extra results under typed keys. The fixed analyses start as new
 * instances, so their getters return an object unless a setter has replaced it with null.
 */
package com.lorbenex.app.reuse.core.biz.analyze;

import com.lorbenex.app.reuse.core.base.ReuseFieldKey;
import com.lorbenex.app.reuse.core.biz.analyze.base.PluginAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.base.StaticAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.link.LinkAnalysis;

import java.util.HashMap;
import java.util.Map;

public class BizExportAnalysis {

    /**
     * The analysed object, which stays null until setTarget is called.
     */
    private Object target;

    private StaticAnalysis staticAnalysis = new StaticAnalysis();

    private DataAnalysis dataAnalysis = new DataAnalysis();

    private LinkAnalysis linkAnalysis = new LinkAnalysis();

    private PluginAnalysis pluginAnalysis = new PluginAnalysis();

    /**
     * Holds extra results whose value type is carried by the key's type parameter. put replaces
     * any value the map already holds for an equal key.
     */
    private final Map<BizExportAnalysisKey<?>, Object> extraAnalysis = new HashMap<>();

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public StaticAnalysis getStaticAnalysis() {
        return staticAnalysis;
    }

    public void setStaticAnalysis(StaticAnalysis staticAnalysis) {
        this.staticAnalysis = staticAnalysis;
    }

    public DataAnalysis getDataAnalysis() {
        return dataAnalysis;
    }

    public void setDataAnalysis(DataAnalysis dataAnalysis) {
        this.dataAnalysis = dataAnalysis;
    }

    public LinkAnalysis getLinkAnalysis() {
        return linkAnalysis;
    }

    public void setLinkAnalysis(LinkAnalysis linkAnalysis) {
        this.linkAnalysis = linkAnalysis;
    }

    public PluginAnalysis getPluginAnalysis() {
        return pluginAnalysis;
    }

    public void setPluginAnalysis(PluginAnalysis pluginAnalysis) {
        this.pluginAnalysis = pluginAnalysis;
    }

    /**
     * The cast is unchecked here. It holds as long as values enter only through put, whose
     * signature ties each value to its key's T. A key that is not present gives null.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(BizExportAnalysisKey<T> key) {
        return (T) extraAnalysis.get(key);
    }

    public <T> void put(BizExportAnalysisKey<T> key, T value) {
        extraAnalysis.put(key, value);
    }

    public static class BizExportAnalysisKey<T> extends ReuseFieldKey<T> {

        public BizExportAnalysisKey(String key) {
            super(key);
        }

    }

}
