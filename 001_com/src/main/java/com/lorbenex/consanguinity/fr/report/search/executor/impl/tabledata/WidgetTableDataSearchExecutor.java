/*
 * Collects the names of data sets that one widget refers to. The widget is checked for two
 * independent capabilities: a dictionary attached through DictionaryContainer, and a TreeEditor
 * build configuration. A widget that has both contributes names from both, dictionary first. The
 * tree configuration is dispatched on its runtime type to layer configs, a node wrapper or a
 * TableDataDictionary. Every path ends in the inherited searchByDictionary, and results are
 * concatenated in order with duplicates kept.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.tabledata;

import com.fr.data.Dictionary;
import com.fr.data.impl.TableDataDictionary;
import com.fr.data.impl.TreeNodeAttr;
import com.fr.data.impl.TreeNodeWrapper;
import com.fr.form.ui.DictionaryContainer;
import com.fr.form.ui.TreeEditor;
import com.fr.form.ui.Widget;
import com.fr.form.ui.tree.LayerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 控件搜索数据集的时候需要单独处理
 */

public class WidgetTableDataSearchExecutor extends AbstractTableDataSearchExecutor<Widget> {

    /**
     * 搜索所有数据集
     *
     * @param widget 控件
     * @return 数据集名称列表
     */
    @Override
    public List<String> search(Widget widget) {
        List<String> allTableData = new ArrayList<String>();
        if (widget instanceof DictionaryContainer) {
            DictionaryContainer dictionaryContainer = (DictionaryContainer) widget;
            Dictionary dictionary = dictionaryContainer.getDictionary();
            // A container without a dictionary is skipped instead of being passed to
            // searchByDictionary.
            if (dictionary != null) {
                allTableData.addAll(searchByDictionary(dictionary));
            }
        }
        // This is a separate check, not an else-branch, so a tree editor that is also a dictionary
        // container adds its tree names after its dictionary names.
        if (widget instanceof TreeEditor) {
            allTableData.addAll(searchByTreeEditor((TreeEditor) widget));
        }
        return allTableData;
    }

    private List<String> searchByTreeEditor(TreeEditor treeEditor) {
        List<String> result = new ArrayList<String>();
        // The build config is typed as Object, so its kind is only known by testing its class
        // below.
        Object buildModuleConfig = treeEditor.getBuildModelConfig();
        // If the config is null or of none of the three types, no branch matches and the result
        // stays empty.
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

    private List<String> searchByLayerConfigs(LayerConfig[] layerConfigs) {
        List<String> result = new ArrayList<String>();
        // Layers are read in array order, and each layer's dictionary is passed on without a null
        // check.
        for (LayerConfig layerConfig : layerConfigs) {
            TableDataDictionary tableDataDictionary = layerConfig.getDictionary();
            result.addAll(searchByDictionary(tableDataDictionary));
        }
        return result;
    }

    private List<String> searchByTreeNodeWrapper(TreeNodeWrapper wrapper) {
        List<String> result = new ArrayList<String>();
        for (TreeNodeAttr attr : wrapper.getTreeNodeAttrs()) {
            Dictionary dictionary = attr.getDictionary();
            // Node attributes that carry no dictionary are skipped, so they add nothing to the
            // result.
            if (dictionary != null) {
                result.addAll(searchByDictionary(dictionary));
            }
        }
        return result;
    }
}
