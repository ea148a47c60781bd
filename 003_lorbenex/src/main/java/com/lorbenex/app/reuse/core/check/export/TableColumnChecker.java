/*
 * Checks, only for exports accepted for type "2", that every column of each database-backed table
 * maps to a supported reuse type. Each analysis entry yields at most one message: its id followed
 * by the error objects of its failures, separated by semicolons. All the messages are joined by
 * newlines into one TableColumnTypeNotSupportException.
 */
package com.lorbenex.app.reuse.core.check.export;

import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataAnalysis;
import com.lorbenex.app.reuse.core.data.ReuseTable;
import com.lorbenex.app.reuse.core.data.TypeTransfer;
import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.lorbenex.app.reuse.core.exception.TableColumnTypeNotSupportException;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.utils.ReuseCommonUtils;
import com.fr.cbb.dialect.entity.Column;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 复用字段检查
 */
public class TableColumnChecker extends BizExportChecker {

    public static final TableColumnChecker INSTANCE = new TableColumnChecker();

    @Override
    public boolean accept(ReuseExportContext exportContext) {
        return ReuseCommonUtils.acceptExportType("2", exportContext);
    }

    @Override
    public void check(ReuseExportContext exportContext) throws ReuseRuntimeException {
        Map<String, BizExportAnalysis> analysisMap = exportContext.getAnalysisMap();
        // Entries without failures map to null and are filtered out, so an export whose tables all
        // pass throws nothing.
        List<String> exceptions = analysisMap.entrySet().stream()
                .map(this::checkExceptionMsg)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        if (!exceptions.isEmpty()) {
            throw new TableColumnTypeNotSupportException(exceptions.stream().collect(Collectors.joining("\n")));
        }
    }

    @Nullable
    private String checkExceptionMsg(Map.Entry<String, BizExportAnalysis> analysisEntry) {
        List<TableColumnTypeNotSupportException> exceptions = new ArrayList<>();
        String id = analysisEntry.getKey();
        BizExportAnalysis analysis = analysisEntry.getValue();
        DataAnalysis dataAnalysis = analysis.getDataAnalysis();
        Set<ReuseTable> reuseTables = dataAnalysis.getTables();
        // Only DBReuseTable instances are checked; any other kind of ReuseTable is passed over.
        reuseTables.stream()
                .filter(e -> e instanceof DBReuseTable)
                .map(DBReuseTable.class::cast)
                .forEach(e -> checkTableColumn(exceptions, e));
        if (!exceptions.isEmpty()) {
            return getMsg(id, exceptions);
        }
        return null;
    }

    @NotNull
    private static String getMsg(String id, List<TableColumnTypeNotSupportException> exceptions) {
        // For example, id a with two failures whose error objects are X and Y gives a:X;Y.
        return id + ":" + exceptions.stream()
                .map(TableColumnTypeNotSupportException::getErrorObject)
                .collect(Collectors.joining(";"));
    }

    private void checkTableColumn(List<TableColumnTypeNotSupportException> exceptions, DBReuseTable table) {
        List<Column> columnInfo;
        try {
            // A failure to read the column info is recorded as one exception for the whole table
            // and stops the checking of that table, so one unreadable table does not end the run.
            columnInfo = table.getColumnInfo();
        } catch (Exception e) {
            exceptions.add(new TableColumnTypeNotSupportException(e));
            return;
        }
        columnInfo.stream()
                .filter(column -> {
                    // A column fails when its type, mapped first to a JDBC type for this database
                    // and then to a reuse type, gives -1.
                    Integer transfer = TypeTransfer.transferJdbc(table.getDatabaseType().dbKey(), column.getColumnType());

                    return -1 == TypeTransfer.transferReuse(transfer);
                }).forEach(column -> exceptions.add(new TableColumnTypeNotSupportException(table.getTableName(), column.getName()))
                );
    }
}
