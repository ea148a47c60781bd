/*
 * Base for data analyzers whose output is limited to datasets that a file references and that are
 * also defined. Subclasses supply the referenced names, and getUsedAndExistDatasetNames intersects
 * them with all defined names.
 */
package com.talmeria.plugin.app.reuse.extension.analyse.data;

import com.lorbenex.app.reuse.fr.biz.analyze.BizAnalysisContext;
import com.lorbenex.app.reuse.fr.biz.analyze.data.DataAnalyzer;
import com.fr.base.io.IOFile;
import com.fr.file.TableDataConfig;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 只保留被引用且已定义的数据集
 */
public abstract class AppShareBaseDataAnalyzer extends DataAnalyzer {
    protected abstract Set<String> getUsedDatasetNames(BizAnalysisContext context);

    /**
     * Filters the subclass's set in place, so getUsedDatasetNames must return a mutable set. For
     * example, used {a, c} with defined {a, b} yields {a}.
     */
    protected Set<String> getUsedAndExistDatasetNames(BizAnalysisContext context) {
        Set<String> allDatasetNames = getAllDatasetNames(context.getIoFile());
        Set<String> usedDatasetNames = getUsedDatasetNames(context);
        // 删除使用了但没有在资源中定义的数据集
        usedDatasetNames.removeIf(name -> !allDatasetNames.contains(name));
        return usedDatasetNames;
    }

    /**
     * Defined names are the union of the globally configured table data and the file's own
     * datasets. A null iterator or a null name adds nothing.
     */
    protected Set<String> getAllDatasetNames(IOFile ioFile) {
        // 应用内的数据集
        Set<String> result = new HashSet<>(TableDataConfig.getInstance().getTableDatas().keySet());
        // 局部变量中定义的数据集
        Iterator tableDataNameIterator = ioFile.getTableDataNameIterator();
        if (tableDataNameIterator != null) {
            while (tableDataNameIterator.hasNext()) {
                String dsName = (String) tableDataNameIterator.next();
                if (dsName != null) {
                    result.add(dsName);
                }
            }
        }
        return result;
    }
}
