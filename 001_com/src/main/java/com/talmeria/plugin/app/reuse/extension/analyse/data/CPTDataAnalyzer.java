/*
 * Builds the CPT data analysis from the inherited arguments after dropping every dataset path
 * entry whose name is not both referenced by the workbook and defined.
 */
package com.talmeria.plugin.app.reuse.extension.analyse.data;

import com.lorbenex.app.reuse.core.biz.analyze.data.DataAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataSetItem;
import com.lorbenex.app.reuse.fr.biz.analyze.BizAnalysisContext;
import com.lorbenex.app.reuse.fr.biz.analyze.data.DataAnalysisArgs;
import com.lorbenex.app.reuse.fr.biz.analyze.data.DataAnalysisBuilder;
import com.lorbenex.consanguinity.fr.report.search.executor.TableDataSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.fr.main.impl.WorkBook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CPTDataAnalyzer extends AppShareBaseDataAnalyzer {
    @Override
    public DataAnalysis analyse(BizAnalysisContext ctx) {
        DataAnalysisArgs dsArgs = analyseArgs(ctx);
        // 只保留被引用且已定义的数据集
        Map<DataSetItem, Set<String>> dsPathMap = dsArgs.getDataSetPathMap();
        Set<String> dsNames = getUsedAndExistDatasetNames(ctx);
        // Removes entries from the args' own map, so the builder sees the filtered set. With keys
        // ds1 and ds2 and allowed names {ds1}, only ds1 remains.
        dsPathMap.entrySet().removeIf(item -> !dsNames.contains(item.getKey().getDsName()));
        return new DataAnalysisBuilder(ctx, dsArgs).build();
    }

    @Override
    protected Set<String> getUsedDatasetNames(BizAnalysisContext context) {
        //遍历被引用的数据集中不包括局部变量中定义的数据集
        List<ResourceType> excludeList = new ArrayList<>();
        excludeList.add(ResourceType.TABLE_DATA);
        // Casts the file to WorkBook, so this analyzer expects a CPT workbook. The search result
        // is copied into a HashSet because the base class removes names from it.
        WorkBook workBook = (WorkBook) context.getIoFile();
        return new HashSet<>(TableDataSearchExecutorFactory.search(workBook, ResourceType.WORKBOOK, excludeList));
    }
}
