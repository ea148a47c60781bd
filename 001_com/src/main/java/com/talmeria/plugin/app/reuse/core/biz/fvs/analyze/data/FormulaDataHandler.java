/*
 * Parses each entry of a formula compute's "columns" array as a Formula. Every database table and
 * data set that the formula references is recorded at the component path, with no suffix.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.analyze.data;

import com.lorbenex.app.reuse.core.biz.analyze.data.DataSetItem;
import com.lorbenex.app.reuse.core.biz.analyze.data.DatabaseTable;
import com.lorbenex.app.reuse.fr.biz.analyze.data.formula.DataSetItemFormulaParseUtils;
import com.lorbenex.app.reuse.fr.biz.analyze.data.formula.DatabaseTableItemFormulaParseUtils;
import com.fr.base.Formula;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.util.List;

public class FormulaDataHandler implements ComponentDataHandler {
    @Override
    public void handle(ComponentComputeStruct computeStruct, ComponentDataContext dataContext) {
        String path = computeStruct.getPath();
        JSONObject jsonObject = computeStruct.getComputeJo();
        JSONArray columns = jsonObject.getJSONArray("columns");
        // Each column's formula is parsed twice, once for database tables and once for data sets,
        // and all results share the same path key.
        for (int i = 0; i < columns.size(); i++) {
            String content = columns.getJSONObject(i).getString("formula");
            Formula formula = new Formula(content);
            List<DatabaseTable> databaseItems = DatabaseTableItemFormulaParseUtils.parse(formula);
            databaseItems.forEach(e -> dataContext.addDatabasePath(path, e));
            List<DataSetItem> dataSetItems = DataSetItemFormulaParseUtils.parse(formula);
            dataSetItems.forEach(e -> dataContext.addDataSetPath(path, e));
        }
    }
}
