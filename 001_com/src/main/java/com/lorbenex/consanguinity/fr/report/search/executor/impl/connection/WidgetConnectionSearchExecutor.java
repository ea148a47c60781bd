/*
 * Collects connection names from one form widget: its event scripts, a dictionary it holds
 * directly, and, for tree editors, the dictionaries behind each tree layer or node. Every path
 * ends in the inherited helpers, searchByJavaScript for events and searchByDictionary for
 * dictionaries. So only named database connections reachable through those helpers are reported.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.connection;

import com.fr.data.Dictionary;
import com.fr.data.impl.TableDataDictionary;
import com.fr.data.impl.TreeNodeAttr;
import com.fr.data.impl.TreeNodeWrapper;
import com.fr.form.event.Listener;
import com.fr.form.ui.DictionaryContainer;
import com.fr.form.ui.TreeEditor;
import com.fr.form.ui.Widget;
import com.fr.form.ui.tree.LayerConfig;
import com.fr.js.JavaScript;

import java.util.ArrayList;
import java.util.List;

/**
 * 控件的数据连接检索
 *
 */
public class WidgetConnectionSearchExecutor extends AbstractConnectionSearchExecutor<Widget> {
    @Override
    public List<String> search(Widget widget) {
        List<String> result = new ArrayList<>();

        // Listener scripts are searched before dictionaries, which fixes the order of names in the
        // result.
        result.addAll(searchByAllListener(widget));
        // 直接有字典控件
        if (widget instanceof DictionaryContainer) {
            DictionaryContainer dictionaryContainer = (DictionaryContainer) widget;
            Dictionary dictionary = dictionaryContainer.getDictionary();
            if (dictionary != null) {
                result.addAll(searchByDictionary(dictionary));
            }
        }

        // A tree editor is checked separately, after the DictionaryContainer branch, so a widget
        // that is both contributes from both.
        if (widget instanceof TreeEditor) {
            result.addAll(searchByTreeEditor((TreeEditor) widget));
        }

        return result;
    }

    /**
     * 检索树形控件
     *
     * @param treeEditor treeEditor
     * @return List<String>
     */
    private List<String> searchByTreeEditor(TreeEditor treeEditor) {
        List<String> result = new ArrayList<>();
        // The tree's build configuration is an Object of one of three shapes: a LayerConfig array,
        // a TreeNodeWrapper or a TableDataDictionary; anything else, including null, yields no
        // names.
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

    private List<String> searchByLayerConfigs(LayerConfig[] layerConfigs) {
        List<String> result = new ArrayList<>();
        for (LayerConfig layerConfig : layerConfigs) {
            TableDataDictionary tableDataDictionary = layerConfig.getDictionary();
            // Each layer's dictionary goes to searchByDictionary, which returns an empty list when
            // it is null or not a DatabaseDictionary.
            result.addAll(searchByDictionary(tableDataDictionary));
        }
        return result;
    }

    private List<String> searchByTreeNodeWrapper(TreeNodeWrapper wrapper) {
        List<String> result = new ArrayList<>();

        for (TreeNodeAttr attr : wrapper.getTreeNodeAttrs()) {
            Dictionary dictionary = attr.getDictionary();
            // Node attributes without a dictionary are skipped.
            if (dictionary != null) {
                result.addAll(searchByDictionary(dictionary));
            }
        }
        return result;
    }


    /**
     * 遍历控件中所有的事件
     *
     * @param widget Widget
     * @return List<String>
     */
    private List<String> searchByAllListener(Widget widget) {
        List<String> allFormula = new ArrayList<>();
        for (int i = 0; i < widget.getListenerSize(); i++) {
            Listener listener = widget.getListener(i);
            if (listener != null) {
                JavaScript javaScript = listener.getAction();
                // A listener with no action passes null, which searchByJavaScript treats as an
                // unmatched type and returns an empty list for.
                allFormula.addAll(searchByJavaScript(javaScript));
            }
        }
        return allFormula;
    }
}
