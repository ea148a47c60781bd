/*
 * Wraps the "datasetName" of a dataset compute in a DataSetItem and records it as used at the
 * component's own path, with no suffix added.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.analyze.data;

import com.lorbenex.app.reuse.core.biz.analyze.data.DataSetItem;
import com.fr.json.JSONObject;

public class DataSetDataHandler implements ComponentDataHandler {
    @Override
    public void handle(ComponentComputeStruct computeStruct, ComponentDataContext dataContext) {
        JSONObject computeJo = computeStruct.getComputeJo();
        String dataSetName = computeJo.optString("datasetName");
        dataContext.addDataSetPath(computeStruct.getPath(), new DataSetItem(dataSetName));
    }
}
