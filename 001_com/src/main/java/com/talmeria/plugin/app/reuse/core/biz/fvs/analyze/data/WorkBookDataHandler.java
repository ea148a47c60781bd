/*
 * Does for a workbook component what ChartDataHandler does for a chart. The element case's own
 * tree nodes, from getECNodeMap, are analysed by a fresh DataAnalyzer, and every data set and
 * database table found is recorded into the shared context under the component path.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.analyze.data;

import com.lorbenex.app.reuse.core.biz.analyze.data.DataSetItem;
import com.lorbenex.app.reuse.core.biz.analyze.data.DatabaseTable;
import com.lorbenex.app.reuse.fr.biz.analyze.BizAnalysisContext;
import com.lorbenex.app.reuse.fr.biz.analyze.data.DataAnalysisArgs;
import com.lorbenex.app.reuse.fr.biz.analyze.data.DataAnalyzer;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.talmeria.plugin.app.reuse.core.biz.fvs.struct.DuchampStruct;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class WorkBookDataHandler implements ComponentDataHandler {
    @Override
    public void handle(ComponentComputeStruct computeStruct, ComponentDataContext dataContext) {
        JSONObject jsonObject = computeStruct.getComputeJo();
        String path = computeStruct.getPath();
        String id = jsonObject.getString("id");
        // Throws ClassCastException unless the analysed file is a DuchampTemplate.
        DuchampTemplate template = (DuchampTemplate) dataContext.getContext().getIoFile();
        DuchampStruct duchampComputes = dataContext.getContext().getField(DuchampStruct.KEY);
        Map<String, List<TreeNode>> nodeMap = duchampComputes.getECNodeMap(id);
        // The new BizAnalysisContext limits the analysis to this element case's nodes rather than
        // the whole template.
        DataAnalysisArgs dataAnalysisArgs = new DataAnalyzer().analyseArgs(new BizAnalysisContext(template, nodeMap));
        for (Map.Entry<DataSetItem, Set<String>> entry : dataAnalysisArgs.getDataSetPathMap().entrySet()) {
            Set<String> pathSet = entry.getValue();
            // Inner path "B2" under component path "p" becomes "p-B2", which keeps the workbook as
            // the owner.
            pathSet.forEach(e -> dataContext.addDataSetPath(path + "-" + e, entry.getKey()));
        }
        for (Map.Entry<DatabaseTable, Set<String>> entry : dataAnalysisArgs.getDatabasePathMap().entrySet()) {
            Set<String> pathSet = entry.getValue();
            pathSet.forEach(e -> dataContext.addDatabasePath(path + "-" + e, entry.getKey()));
        }
    }
}
