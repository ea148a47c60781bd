/*
 * Writes the database tables found in every export analysis, spreading the work over the given
 * executor. Each table is first checked with its test(). Each passing table gets a progress
 * sub-stage, and a task submitted to the pool calls writeTable, which leaves the format-specific
 * work to writeTableThrowException. The calling thread then waits on the tasks in submission order
 * to advance progress, and afterwards rethrows the exception from a failed table test, if any.
 */
package com.lorbenex.app.reuse.core.data.storage;

import com.lorbenex.app.reuse.bean.DataLayerBean;
import com.lorbenex.app.reuse.core.base.directory.Directory;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.exception.ReuseExportCancelException;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.core.progressbar.ProgressBar;
import com.lorbenex.app.reuse.core.progressbar.stage.StageImpl;
import com.lorbenex.app.reuse.core.tips.TipsEnum;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

public abstract class AbstractDBTableDataStorage extends AbstractTableDataStorage<DBReuseTable> {

    @Override
    public void writeTables(ReuseExportContext context, Set<DBReuseTable> tables, Directory dataDirectory, DataLayerBean dataLayerBean, ExecutorService executorService) throws Exception {
        ProgressBar progressBar = context.getProgressBar();

        AtomicReference<Exception> ex = new AtomicReference<>();

        // The stream is lazy: cancel check, test, sub-stage creation and submission run table by
        // table as collect drives it, so a cancellation stops later tables from being submitted
        // and propagates out of writeTables.
        List<? extends Future<?>> futures = tables.stream().filter(dbReuseTable -> {
                    try {
                        if (context.isCanceled()) {
                            throw ReuseExportCancelException.create(context);
                        }
                        return dbReuseTable.test();
                    } catch (ReuseExportCancelException cancelException) {
                        throw cancelException;
                    } catch (Exception e) {
                        // A failing test drops only that table; later tables still go through, and
                        // just the latest failure is kept and rethrown after all submitted writes
                        // are awaited.
                        ex.set(e);
                        return false;
                    }
                })
                //写循环 只有测试能通过的表才做写操作
                // 1 写入分析分区(每张表分区一次)
                .peek(dbReuseTable -> Optional.ofNullable(progressBar.getStageManager().getCurrent()).ifPresent(stage ->
                        stage.addSubStage(new StageImpl("data_export_write_table_" + dbReuseTable.getId()))
                ))
                //2 写入table，返回表id用于更新对应分区的进度
                .map(table -> executorService.submit(() -> {
                    writeTable(context, table, dataDirectory, dataLayerBean);
                    // The task returns the id so the waiting loop can rebuild the key
                    // "data_export_write_table_" + id that matches the sub-stage added in peek.
                    return table.getId();
                })).collect(Collectors.toList());


        for (Future<?> future : futures) {
            // Each get waits up to 10 minutes; a timeout throws out of writeTables before the
            // remaining futures are awaited. The progress callback is empty.
            progressBar.updateProgress("data_export_write_table_" + future.get(10, TimeUnit.MINUTES), () -> {
            });
        }

        if (ex.get() != null) {
            throw ex.get();
        }
    }

    @Override
    protected Set<DBReuseTable> getAllReuseTable(ReuseExportContext context) {
        Set<DBReuseTable> tables = new HashSet<>();
        // Tables from all analyses are merged into one set, so a table that several analyses
        // share, by DBReuseTable equality, is written once.
        for (BizExportAnalysis analysis : context.getAnalysisMap().values()) {
            Set<DBReuseTable> dbReuseTables = analysis.getDataAnalysis()
                    .getTables()
                    .stream()
                    .filter(table -> table instanceof DBReuseTable)
                    .map(table -> (DBReuseTable) table)
                    .collect(Collectors.toSet());

            tables.addAll(dbReuseTables);
        }
        return tables;
    }

    public void writeTable(ReuseExportContext context, DBReuseTable table, Directory dataDirectory, DataLayerBean dataLayerBean) {
        try {
            writeTableThrowException(context, table, dataDirectory, dataLayerBean);
            // 6000 is the same limit the CSV storage passes to its extract strategy; a table whose
            // row count reaches it adds an info tip about the limit.
            if (table.getRowCount() >= 6000) {
                context.getResult().addTipInfo(TipsEnum.DATA_EXTRACT_LIMIT_INFO.toInfoTip(String.valueOf(6000)));
            }
        } catch (Throwable e) {
            // Every failure, including one from the row count check, is only logged, so one
            // table's failure never stops the other tables' writes.
            AppReuseLogger.getLogger().warn(String.format("%s write failed due to %s", table, e.getMessage()), e);
        }
    }

    protected abstract void writeTableThrowException(ReuseExportContext context, DBReuseTable table, Directory dataDirectory, DataLayerBean dataLayerBean) throws Exception;

    @Override
    public boolean meetCondition(ReuseExportContext context) {
        return true;
    }
}
