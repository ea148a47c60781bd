/*
 * Adapts chart collections to the provider contract by forwarding each operation to the matching
 * chart helpers in DesignReplaceUtils.
 */
package com.fr.plugin.wysiwyg.replace.impl;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.plugin.wysiwyg.replace.bean.TableReplacementEntity;
import com.fr.plugin.wysiwyg.replace.util.DesignReplaceUtils;

import java.util.Map;
import java.util.Set;

/**
 * 图表数据集的替换工具
 */
public class ChartReplaceProviderImpl extends AbstractReplaceProvider<ChartCollection> {

    @Override
    public Set<String> getDependenceTables(ChartCollection chartCollection) {
        return DesignReplaceUtils.getChartDependenceTables(chartCollection);
    }

    @Override
    public Set<String> getDependenceFormulas(ChartCollection chartCollection) {
        return DesignReplaceUtils.getChartDependenceFormulas(chartCollection);
    }

    /**
     * The helper's result is not used; the same instance is returned, so any change has to be made
     * on it in place.
     */
    @Override
    public ChartCollection replace(ChartCollection chartCollection, Map<String, TableReplacementEntity> replacement) {
        DesignReplaceUtils.replaceChart(chartCollection, replacement);
        return chartCollection;
    }
}
