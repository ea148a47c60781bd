/*
 * Collects formula strings from a form widget by testing it against several widget kinds and
 * appending what each one yields to a single list. Observer-based formulas come first, then the
 * data control's initial value, the dictionary, the date-range bounds and the tree build settings,
 * in that order. Each branch uses its own instanceof test rather than else-if, so a widget that is
 * several of these kinds contributes from every matching branch. Nothing here removes duplicates.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.formula;

import com.fr.base.BaseFormula;
import com.fr.data.Dictionary;
import com.fr.data.impl.TableDataDictionary;
import com.fr.data.impl.TreeNodeAttr;
import com.fr.data.impl.TreeNodeWrapper;
import com.fr.form.ui.DataControl;
import com.fr.form.ui.DateEditor;
import com.fr.form.ui.DictionaryContainer;
import com.fr.form.ui.TreeEditor;
import com.fr.form.ui.Widget;
import com.fr.form.ui.concept.data.ValueInitializer;
import com.fr.form.ui.tree.LayerConfig;

import java.util.ArrayList;
import java.util.List;

public class WidgetFormulaSearchExecutor extends AbstractFormulaSearchExecutor<Widget> {

    @Override
    public List<String> search(Widget widget) {
        List<String> allFormula = new ArrayList<>();
        // Observer results are added for every widget, before any type-specific branch runs.
        allFormula.addAll(searchByObserver(widget));
        if (widget instanceof DataControl) {
            ValueInitializer valueInitializer = ((DataControl) widget).getWidgetValue();
            if (valueInitializer != null) {
                // When searchByObject returns null, no formula was found and nothing is added, so
                // this step never puts a null into the list.
                String formula = searchByObject(valueInitializer.getValue());
                if (formula != null) {
                    allFormula.add(formula);
                }
            }
        }
        if (widget instanceof DictionaryContainer) {
            DictionaryContainer dictionaryContainer = ((DictionaryContainer) widget);
            Dictionary dictionary = dictionaryContainer.getDictionary();
            if (dictionary != null) {
                allFormula.addAll(searchByDictionary(dictionary));
            }
        }
        if (widget instanceof DateEditor) {
            allFormula.addAll(searchByDateEditor((DateEditor) widget));
        }
        if (widget instanceof TreeEditor) {
            allFormula.addAll(searchByTreeEditor((TreeEditor) widget));
        }
        return allFormula;
    }

    /**
     * Reads the start bound formula and then the end bound formula. A missing formula or a null
     * content is skipped, so the result holds zero, one or two entries.
     */
    private List<String> searchByDateEditor(DateEditor dateEditor) {
        List<String> result = new ArrayList<>();
        BaseFormula startDateFM = dateEditor.getStartDateFM();
        if (startDateFM != null) {
            String content = startDateFM.getContent();
            if (content != null) {
                result.add(content);
            }
        }
        BaseFormula endDateFM = dateEditor.getEndDateFM();
        if (endDateFM != null) {
            String content = endDateFM.getContent();
            if (content != null) {
                result.add(content);
            }
        }
        return result;
    }

    /**
     * The tree build settings are held as a plain Object, and only three shapes are recognised.
     * The branches exclude each other, so any other type, or null, yields an empty list.
     */
    private List<String> searchByTreeEditor(TreeEditor treeEditor) {
        List<String> result = new ArrayList<>();
        Object buildModuleConfig = treeEditor.getBuildModelConfig();
        if (buildModuleConfig instanceof LayerConfig[]) {
            LayerConfig[] layerConfigs = (LayerConfig[]) buildModuleConfig;
            result.addAll(searchByLayerConfigs(layerConfigs));
        } else if (buildModuleConfig instanceof TreeNodeWrapper) {
            TreeNodeWrapper wrapper = (TreeNodeWrapper) buildModuleConfig;
            result.addAll(searchByTreeNodeWrapper(wrapper));
        } else if (buildModuleConfig instanceof TableDataDictionary) {
            TableDataDictionary tableDataDictionary = (TableDataDictionary) buildModuleConfig;
            result.addAll(searchByDictionary(tableDataDictionary));
        }
        return result;
    }

    /**
     * Each layer carries its own dictionary. Layers without one are skipped, and the per-layer
     * results are joined in layer order.
     */
    private List<String> searchByLayerConfigs(LayerConfig[] layerConfigs) {
        List<String> result = new ArrayList<>();
        for (LayerConfig layerConfig : layerConfigs) {
            TableDataDictionary tableDataDictionary = layerConfig.getDictionary();
            if (tableDataDictionary != null) {
                result.addAll(searchByDictionary(tableDataDictionary));
            }
        }
        return result;
    }

    /**
     * Follows the same pattern as the layer search, but the dictionaries come from the node
     * attributes of a wrapped tree. Null dictionaries are skipped.
     */
    private List<String> searchByTreeNodeWrapper(TreeNodeWrapper wrapper) {
        List<String> result = new ArrayList<>();
        for (TreeNodeAttr attr : wrapper.getTreeNodeAttrs()) {
            Dictionary dictionary = attr.getDictionary();
            if (dictionary != null) {
                result.addAll(searchByDictionary(dictionary));
            }
        }
        return result;
    }
}
