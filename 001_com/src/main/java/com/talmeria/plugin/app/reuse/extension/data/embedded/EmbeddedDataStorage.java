/*
 * Exports result-table data for a reuse package. getAllReuseTable supplies the tables, and
 * writeTables submits each table that passes its test to the given executor and waits on every
 * task. It then stores a JSON list of template and data-set names in the data layer's extra
 * attributes. The shared INSTANCE keeps the directory from init until finish writes the data sign
 * file there, so init must come first.
 */
package com.talmeria.plugin.app.reuse.extension.data.embedded;

import com.lorbenex.app.reuse.bean.DataLayerBean;
import com.lorbenex.app.reuse.core.base.directory.Directory;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.data.storage.AbstractTableDataStorage;
import com.lorbenex.app.reuse.core.exception.ReuseExportCancelException;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.progressbar.ProgressBar;
import com.lorbenex.app.reuse.core.progressbar.stage.StageImpl;
import com.lorbenex.app.reuse.core.tips.TipsEnum;
import com.lorbenex.app.reuse.utils.ReuseCommonUtils;
import com.fr.data.impl.storeproc.StoreProcedure;
import com.fr.json.revise.EmbedJson;
import com.talmeria.plugin.app.reuse.extension.data.embedded.table.TableDataResultTable;
import com.talmeria.plugin.app.reuse.extension.data.utils.DataStorageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

public class EmbeddedDataStorage extends AbstractTableDataStorage<TableDataResultTable> {

    public static final EmbeddedDataStorage INSTANCE = new EmbeddedDataStorage();

    /**
     * Set by init and read by finish; writeTables uses its own directory parameter instead.
     */
    private Directory dataDirectory;

    public void init(Directory dataDir) {
        this.dataDirectory = dataDir;
    }

    public void writeTables(ReuseExportContext context,
                            Set<TableDataResultTable> tables,
                            Directory dataDirectory,
                            DataLayerBean dataLayerBean,
                            ExecutorService executorService) throws Exception {
        ProgressBar progressBar = context.getProgressBar();
        AtomicReference<Exception> ex = new AtomicReference<>();
        // The stream is lazy, so testing, sub-stage registration and submission run one table at a
        // time inside collect. A cancellation throws out at once, while any other failure from
        // test is stored in ex and that table is skipped.
        List<? extends Future<?>> futures = tables.stream().filter(resultTable -> {
            try {
                if (context.isCanceled()) {
                    throw ReuseExportCancelException.create(context);
                }
                return resultTable.test();
            } catch (ReuseExportCancelException cancelException) {
                throw cancelException;
            } catch (Exception e) {
                ex.set(e);
            }
            return false;
        }).peek(dbReuseTable -> Optional.ofNullable(progressBar.getStageManager().getCurrent())
                .ifPresent(stage -> stage.addSubStage(new StageImpl("data_export_write_table_" + dbReuseTable.getId()))))
                .map(table -> executorService.submit(() -> {
                    writeTable(context, table, dataDirectory, dataLayerBean);
                })).collect(Collectors.toList());
        // Waits on tasks in submission order. A task running over ten minutes raises a timeout,
        // and a failure in writeTable surfaces here as an execution exception.
        for (Future<?> future : futures) {
            progressBar.updateProgress("data_export_write_table_" + future.get(10, TimeUnit.MINUTES), () -> {
            });
        }
        // Rethrown only once all tasks have finished; if several tests failed, only the last
        // stored exception remains.
        if (ex.get() != null) {
            throw ex.get();
        }
        Map<Object, Object> extraAttributes = dataLayerBean.getExtraAttributes();
        List<EmbeddedTableDataExportBean> beans = new ArrayList<>();
        // Builds one bean per table in the input set, holding the template name and the table
        // name.
        for (TableDataResultTable table : tables) {
            beans.add(new EmbeddedTableDataExportBean(table.getTemplateName(), table.getName()));
        }
        extraAttributes.put(EmbeddedExportConstants.EMBEDDED_TABLE_DATA_BEANS, EmbedJson.encode(beans));
    }

    /**
     * The parameters are added to the analysis map before selection because selection reads that
     * same map.
     */
    @Override
    protected Set<TableDataResultTable> getAllReuseTable(ReuseExportContext context) {
        Map<String, BizExportAnalysis> analysisMap = context.getAnalysisMap();
        DataStorageUtils.addResultTableParamToAnalysisMap(analysisMap, context.getExportId());
        return DataStorageUtils.getAvailableReuseResultTables(context.getExportId(), analysisMap);
    }

    @Override
    public boolean meetCondition(ReuseExportContext context) {
        return ReuseCommonUtils.acceptExportType("1", context);
    }

    /**
     * Adds a tip to the shared result when rows exceed EXTRACT_LIMIT: 1001 rows against 1000
     * triggers it, but exactly 1000 does not. Adds another tip when the table data is a stored
     * procedure.
     */
    private void writeTable(ReuseExportContext context, TableDataResultTable table,
                            Directory dataDirectory, DataLayerBean dataLayerBean) {
        if (table.getEmbeddedTableData().getRowCount() > EmbeddedExportConstants.EXTRACT_LIMIT) {
            context.getResult().addTipInfo(TipsEnum.DATA_EXTRACT_LIMIT_INFO.toInfoTip(
                    new String[]{String.valueOf(EmbeddedExportConstants.EXTRACT_LIMIT)}));
        }
        if (table.getTableData() instanceof StoreProcedure) {
            context.getResult().addTipInfo(TipsEnum.EXTRACT_STORE_PROCEDURE_INFO.toInfoTip(new String[0]));
        }
    }

    /**
     * Writes the data sign file into the directory from init; the data layer exporter calls it in
     * a finally block.
     */
    public void finish() throws Exception {
        DataStorageUtils.chainRunWithEx(new DataStorageUtils.RunnableEx[]{
                () -> DataStorageUtils.writeDataSignFile(dataDirectory)
        });
    }
}
