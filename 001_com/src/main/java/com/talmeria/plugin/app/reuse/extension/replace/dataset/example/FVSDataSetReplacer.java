/*
 * For FVS entities, swaps matching example-database table data for the app's own table data by
 * editing IOFile objects rather than text; with a connection-replace option it hands the names to
 * DatabaseNameReplacer.replaceNameAttr instead.
 */
package com.talmeria.plugin.app.reuse.extension.replace.dataset.example;

import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.fr.base.TableData;
import com.fr.base.io.IOFile;
import com.fr.data.impl.DBTableData;
import com.talmeria.plugin.app.reuse.tabledata.AppTableData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FVSDataSetReplacer extends TemplateDataSetReplacer {


    public static final FVSDataSetReplacer INSTANCE = new FVSDataSetReplacer();

    @Override
    public void replace(ReplaceContext replaceContext) {
        Map<String, List<String>> map = collectTableDataNames(replaceContext);
        IOFile ioFile = replaceContext.getIoFile();
        List<String> tableDataNames = map.get(TABLE_DATA_NAMES);
        // No table data uses a supported example connection, so nothing changes.
        if (tableDataNames.isEmpty()) {
            return;
        }
        if (isOnlyReplaceDatabaseName(replaceContext)) {
            DatabaseNameReplacer.INSTANCE.replaceNameAttr(replaceContext, map.get(DATABASE_NAMES));
        } else {
            // Matches are removed first and wrapped in AppTableData afterwards, re-added under the
            // name each DBTableData reports.
            List<DBTableData> tableDataList = new ArrayList<>();
            tableDataNames.forEach(name -> {
                TableData tableData = ioFile.getTableData(name);
                if (tableData instanceof DBTableData) {
                    tableDataList.add((DBTableData)tableData);
                    ioFile.removeTableData(name);
                }
            });
            tableDataList.forEach(tableData -> ioFile.putTableData(tableData.getName(), new AppTableData(tableData)));
        }
    }
}
