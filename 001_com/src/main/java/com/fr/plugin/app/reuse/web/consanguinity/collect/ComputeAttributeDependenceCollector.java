/*
 * Gathers the formulas, table data names and connection names that a list of compute attribute
 * JSON objects depends on, into the collections inherited from CustomDependenceCollector.
 * doCollect walks the wrapped list and sends each object, by its "type" field, to the parser for
 * that kind of attribute.
 */
package com.fr.plugin.app.reuse.web.consanguinity.collect;

import com.lorbenex.consanguinity.fvs.collect.impl.extension.CustomDependenceCollector;
import com.lorbenex.consanguinity.fvs.collect.impl.extension.DependenceCollectorParamWrapper;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.web.compute.database.DatabaseAttribute;
import com.fr.plugin.wysiwyg.web.compute.dataset.DatasetAttribute;
import com.fr.plugin.wysiwyg.web.compute.dataset.TreeDatasetAttribute;
import com.fr.plugin.wysiwyg.web.compute.formula.FormulaAttribute;

import java.util.List;

public class ComputeAttributeDependenceCollector extends CustomDependenceCollector<List<JSONObject>> {

    /**
     * The list is wrapped here and read back through unWrapperParam when doCollect runs.
     */
    public ComputeAttributeDependenceCollector(List<JSONObject> param) {
        super(new DependenceCollectorParamWrapper<>(param));
    }

    @Override
    public void doCollect() {
        for (JSONObject attribute : unWrapperParam()) {
            parseDependence(attribute);
        }
    }

    /**
     * Null entries are skipped, and types with no matching case add nothing.
     */
    private void parseDependence(JSONObject attributeJo) {
        if (attributeJo == null) {
            return;
        }

        String type = attributeJo.optString("type");

        switch (type) {
            case "formula":
                dependentFormulas.addAll(FormulaAttribute.parseFormulas(attributeJo));
                break;
            // Dataset and tree dataset attributes add both table data names and formulas, and
            // database attributes add connection names and formulas.
            case "dataset":
                dependentTableNames.addAll(DatasetAttribute.parseTableDataNames(attributeJo));
                dependentFormulas.addAll(DatasetAttribute.parseFormulas(attributeJo));
                break;
            case "database":
                dependentConnectionNames.addAll(DatabaseAttribute.parseConnections(attributeJo));
                dependentFormulas.addAll(DatabaseAttribute.parseFormulas(attributeJo));
                break;
            case "dataTree":
                dependentTableNames.addAll(TreeDatasetAttribute.parseTableDataNames(attributeJo));
                dependentFormulas.addAll(TreeDatasetAttribute.parseFormulas(attributeJo));
                break;
            default:
                break;
        }
    }
}
