/*
 * Extracts the database tables that a TableData reads from. The default implementation delegates
 * to ReuseDBUtils.getDBReuseTablesFromTableData.
 */
package com.lorbenex.app.reuse.fr.parser;

import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.utils.ReuseDBUtils;
import com.fr.base.TableData;

import java.util.List;

public interface ReuseTableParser {
    List<DBReuseTable> parseTableData(TableData tableData);

    static ReuseTableParser getDefault() {
        return ReuseDBUtils::getDBReuseTablesFromTableData;
    }
}
