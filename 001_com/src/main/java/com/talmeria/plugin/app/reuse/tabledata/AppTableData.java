/*
 * A DBTableData whose copy constructor rebinds an existing table data to an
 * AppNameDatabaseConnection named AppData, while keeping its query, data, identity, naming,
 * parameters, scope, desensitization and strategy settings.
 */
package com.talmeria.plugin.app.reuse.tabledata;

import com.fr.data.impl.DBTableData;
import com.talmeria.plugin.app.reuse.data.AppNameDatabaseConnection;

public class AppTableData extends DBTableData {
    private static final long serialVersionUID = -5468786799370299153L;

    public AppTableData() {
    }

    public AppTableData(DBTableData tableData) {
        // The source connection is replaced rather than copied; every other listed setting is
        // taken from the source.
        setDatabase(new AppNameDatabaseConnection("AppData"));
        setQuery(tableData.getQuery());
        setData(tableData.getData());
        setId(tableData.getId());
        setName(tableData.getName());
        setDsName(tableData.getDsName());
        setDesensitizationConfig(tableData.getDesensitizationConfig());
        setNameSpace(tableData.getNameSpace());
        setParameters(tableData.getParameters());
        setScope(tableData.getScope());
        setStrategyConfig(tableData.getStrategyConfig());
    }

}
