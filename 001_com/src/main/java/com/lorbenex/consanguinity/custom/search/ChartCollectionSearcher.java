/*
 * Walks report chart collections to gather the data set names, connection names and formula
 * references that charts depend on. Each public routine runs its work inside compatibleSearch.
 * That helper catches any Throwable, logs it at debug level and then runs a fallback, which is
 * empty by default. A failing chart API call therefore ends the rest of that block without
 * reaching the caller, and results added before the failure are kept. The shared
 * search(BaseChartCollection, Consumer) walk yields only Chart entries of a ChartCollection.
 * Formula search passes formulas to a FormulaProcessor and link groups to a ChartFormulaVisitor,
 * whose default visit does nothing.
 */
package com.lorbenex.consanguinity.custom.search;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.consanguinity.fr.report.search.executor.ConnectionSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.executor.FormulaSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.fr.base.chart.BaseChartCollection;
import com.fr.base.chart.chartdata.TopDefinitionProvider;
import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.base.present.Present;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.chartattr.Plot;
import com.fr.chart.chartdata.NormalTableDataDefinition;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.chart.chartglyph.ConditionCollection;
import com.fr.chartx.attr.ChartProvider;
import com.fr.data.SimpleDSColumn;
import com.fr.data.condition.AbstractCondition;
import com.fr.data.condition.CommonCondition;
import com.fr.data.condition.JoinCondition;
import com.fr.data.condition.ListCondition;
import com.fr.data.condition.ObjectCondition;
import com.fr.data.core.Compare;
import com.fr.extended.chart.AbstractChart;
import com.fr.general.data.Condition;
import com.fr.invoke.Reflect;
import com.fr.js.NameJavaScriptGroup;
import com.fr.plugin.chart.attr.plot.VanChartPlot;
import com.fr.plugin.chart.box.data.VanBoxTableDefinition;
import com.fr.plugin.chart.box.data.VanBoxTableResultDefinition;
import com.fr.plugin.chart.custom.VanChartCustomPlot;
import com.fr.plugin.chart.drillmap.VanChartDrillMapPlot;
import com.fr.plugin.chart.map.VanChartMapPlot;
import com.fr.plugin.chart.type.MapType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class ChartCollectionSearcher {

    /**
     * Any other BaseChartCollection type yields no charts at all. Chart providers that are not
     * Chart instances are skipped without notice.
     */
    public static void search(BaseChartCollection baseChartCollection, Consumer<Chart> consumer) {
        if (baseChartCollection instanceof ChartCollection) {
            ChartCollection chartCollection = (ChartCollection) baseChartCollection;
            int chartCount = chartCollection.getChartCount();
            for (int i = 0; i < chartCount; i++) {
                ChartProvider chartProvider = chartCollection.getChart(i, ChartProvider.class);
                if (chartProvider instanceof Chart) {
                    Chart chart = (Chart) chartProvider;
                    consumer.accept(chart);
                }
            }
        }
    }

    /**
     * The consumer fills a fresh list that is then copied into the set, so duplicates collapse. If
     * the consumer throws, result is left untouched.
     */
    public static void search(Set<String> result, Consumer<List<String>> consumer) {
        List<String> temp = new ArrayList<>();
        consumer.accept(temp);
        result.addAll(temp);
    }

    /**
     * Adds the collection's own data set names first, then the names that plot conditions
     * reference through SimpleDSColumn compare values. Both the default condition and every
     * numbered condition attribute are checked. Duplicates stay, because dsNames is a list.
     */
    public static void searchDsNames(BaseChartCollection baseChartCollection, List<String> dsNames) {
        compatibleSearch(() -> {
            Set<String> chartDsNames = baseChartCollection.getDataSetNames();
            dsNames.addAll(chartDsNames);
            search(baseChartCollection, chart -> {
                Plot plot = chart.getPlot();
                ConditionCollection conditionCollection = plot.getConditionCollection();
                ConditionAttr defaultAttr = conditionCollection.getDefaultAttr();
                AbstractCondition condition = defaultAttr.getCondition();
                searchCondition(condition, dsNames);
                for (int i = 0; i < conditionCollection.getConditionAttrSize(); i++) {
                    ConditionAttr conditionAttr = conditionCollection.getConditionAttr(i);
                    searchCondition(conditionAttr.getCondition(), dsNames);
                }
            });
        });
    }

    /**
     * Order of work: collection-level formulas, then for each chart its filter-definition
     * presents, the left-click link group of an AbstractChart, the sub-plots of a custom combined
     * plot, and finally the chart's own plot.
     */
    public static void searchFormula(BaseChartCollection baseChartCollection, FormulaProcessor formulaProcessor, ChartFormulaVisitor consumer) {
        compatibleSearch(() -> {
            baseChartCollection.dealFormula(formulaProcessor);
            search(baseChartCollection, chart -> {
                searchFilerDefinition(chart, formulaProcessor);
                if (chart instanceof AbstractChart) {
                    AbstractChart abstractChart = (AbstractChart) chart;
                    NameJavaScriptGroup linkGroup = abstractChart.getLinkGroup();
                    consumer.visit(linkGroup); //左键链接
                }
                Plot plot = chart.getPlot();
                if (plot instanceof VanChartCustomPlot) {
                    VanChartCustomPlot vanChartCustomPlot = (VanChartCustomPlot) plot;
                    List<VanChartPlot> customPlotList = vanChartCustomPlot.getCustomPlotList();
                    for (VanChartPlot vanChartPlot : customPlotList) {
                        dealPlot(vanChartPlot, consumer);
                    }
                }
                // A combined plot is itself handled after its sub-plots, so its own hot links are
                // visited as well.
                dealPlot(plot, consumer);
            });
        });
    }

    /**
     * The two passes are guarded separately, so an error while reading filter definitions does not
     * stop the reflective call.
     */
    public static void searchConnNames(BaseChartCollection baseChartCollection, List<String> connNames) {
        compatibleSearch(() -> search(baseChartCollection, chart -> {
            TopDefinitionProvider filterDefinition = chart.getFilterDefinition();
            if (filterDefinition != null) {
                searchConnNames(filterDefinition, connNames);
            }
        }));

        // addConnectionNames is called by name through reflection. If this collection type lacks
        // it, the resulting Throwable is swallowed.
        compatibleSearch(() -> Reflect.on(baseChartCollection).call("addConnectionNames", connNames).get());
    }

    private static void compatibleSearch(Runnable runnable) {
        compatibleSearch(runnable, () -> {
        });
    }

    /**
     * Catching Throwable also covers linkage Errors such as NoSuchMethodError, so API differences
     * between chart classes are tolerated. The fallback runs through the one-argument overload, so
     * its own failure is caught too, and that ends in a no-op.
     */
    private static void compatibleSearch(Runnable runnable, Runnable alter) {
        try {
            runnable.run();
        } catch (Throwable e) {
            AppReuseLogger.getLogger().debug("compatible search, ignore", e);
            compatibleSearch(alter);
        }
    }


    /**
     * ListCondition is searched recursively through its join conditions. ObjectCondition and
     * CommonCondition contribute through their compare. Any other type, including null, adds
     * nothing.
     */
    private static void searchCondition(final AbstractCondition condition, final List<String> dsNames) {
        if (condition instanceof ObjectCondition) {
            ObjectCondition objectCondition = (ObjectCondition) condition;
            // 单值二元 筛选是否包含特定数据集对象
            Compare compare = objectCondition.getCompare();
            // 找到了所有 compare 中依赖的字段对象
            searchCompare(dsNames, compare);
        } else if (condition instanceof CommonCondition) {
            CommonCondition commonCondition = (CommonCondition) condition;
            // 单值二元 筛选是否包含特定数据集对象
            Compare compare = commonCondition.getCompare();
            // 找到了所有 compare 中依赖的字段对象
            searchCompare(dsNames, compare);
        } else if (condition instanceof ListCondition) {
            ListCondition listCondition = (ListCondition) condition;
            for (int i = 0; i < listCondition.getJoinConditionCount(); i++) {
                JoinCondition joinCondition = listCondition.getJoinCondition(i);
                Condition jcCondition = joinCondition.getCondition();
                if (jcCondition instanceof AbstractCondition) {
                    searchCondition((AbstractCondition) jcCondition, dsNames);
                }
            }
        }
    }

    /**
     * Only a compare value that is a SimpleDSColumn adds a name. A constant compare value adds
     * nothing.
     */
    private static void searchCompare(List<String> dsNames, Compare compare) {
        Object value = compare.getValue();
        if (value instanceof SimpleDSColumn) {
            SimpleDSColumn simpleDSColumn = (SimpleDSColumn) value;
            String dsName = simpleDSColumn.getDsName();
            dsNames.add(dsName);
        }
    }

    /**
     * Formulas found in the category and series presents are each passed to dealWith. A box-chart
     * definition then also runs dealFormula on its result and detailed definitions, and those two
     * are not null-checked here.
     */
    private static void searchFilerDefinition(Chart chart, FormulaProcessor formulaProcessor) {
        TopDefinitionProvider filterDefinition = chart.getFilterDefinition();
        if (filterDefinition != null) {
            Present categoryPresent = filterDefinition.getCategoryPresent();
            Present seriesPresent = filterDefinition.getSeriesPresent();
            List<String> formulaList = new ArrayList<>();
            if (categoryPresent != null) {
                formulaList.addAll(FormulaSearchExecutorFactory.search(categoryPresent, ResourceType.PRESENT));
            }
            if (seriesPresent != null) {
                formulaList.addAll(FormulaSearchExecutorFactory.search(seriesPresent, ResourceType.PRESENT));
            }
            for (String formula : formulaList) {
                formulaProcessor.dealWith(formula);
            }
        }
        if (filterDefinition instanceof VanBoxTableDefinition) {
            VanBoxTableDefinition vanBoxTableDefinition = (VanBoxTableDefinition) filterDefinition;
            VanBoxTableResultDefinition resultDefinition = vanBoxTableDefinition.getResultDefinition();
            resultDefinition.dealFormula(formulaProcessor);
            //明细表
            NormalTableDataDefinition detailedDefinition = vanBoxTableDefinition.getDetailedDefinition();
            detailedDefinition.dealFormula(formulaProcessor);
        }
    }

    private static void dealPlot(Plot plot, ChartFormulaVisitor consumer) {
        // Area, line and point links are read only for the CUSTOM map type.
        if (isCustomMapPlot(plot)) {
            consumer.visit(((VanChartMapPlot) plot).getAreaHotHyperLink()); //地图区域链接
            consumer.visit(((VanChartMapPlot) plot).getLineHotHyperLink()); //地图线链接
            consumer.visit(((VanChartMapPlot) plot).getPointHotHyperLink()); //地图点链接
        }
        // A drill map also exposes a drill-up link, which is visited before the hot link that
        // every plot has.
        if (plot instanceof VanChartDrillMapPlot) {
            consumer.visit(((VanChartDrillMapPlot) plot).getDrillUpHyperLink()); //下钻地图上钻链接
        }

        NameJavaScriptGroup javaScriptGroup = plot.getHotHyperLink();
        consumer.visit(javaScriptGroup);
    }

    private static boolean isCustomMapPlot(Plot plot) {
        return plot instanceof VanChartMapPlot && ((VanChartMapPlot) plot).getMapType() == MapType.CUSTOM;
    }

    /**
     * 对于Chart数据定义获取数据链接
     */
    private static void searchConnNames(TopDefinitionProvider topDefinitionProvider, List<String> connNames) {
        // Category and series presents are scanned separately, and either may be null.
        Present categoryPresent = topDefinitionProvider.getCategoryPresent();
        if (categoryPresent != null) {
            connNames.addAll(ConnectionSearchExecutorFactory.search(categoryPresent, ResourceType.PRESENT));
        }
        Present seriesPresent = topDefinitionProvider.getSeriesPresent();
        if (seriesPresent != null) {
            connNames.addAll(ConnectionSearchExecutorFactory.search(seriesPresent, ResourceType.PRESENT));
        }
        // 箱型图
        if (topDefinitionProvider instanceof VanBoxTableDefinition) {
            VanBoxTableDefinition vanBoxTableDefinition = (VanBoxTableDefinition) topDefinitionProvider;
            VanBoxTableResultDefinition resultDefinition = vanBoxTableDefinition.getResultDefinition();
            // The result and detailed definitions are searched with this same method, so their
            // presents are scanned as well.
            searchConnNames(resultDefinition, connNames);
            // 明细表
            NormalTableDataDefinition detailedDefinition = vanBoxTableDefinition.getDetailedDefinition();
            searchConnNames(detailedDefinition, connNames);
        }
    }

    /**
     * Callers subclass this and override visit to receive each link group; the base visit ignores
     * them.
     */
    public static class ChartFormulaVisitor {
        public void visit(NameJavaScriptGroup group) {

        }
    }
}
