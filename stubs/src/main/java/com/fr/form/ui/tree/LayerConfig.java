/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.tree;

import com.fr.data.impl.TableDataDictionary;

/**
 * One layer of a tree widget: the data set dictionary giving its nodes.
 */
public class LayerConfig {

    private int layerIndex;
    private TableDataDictionary dictionary;

    public LayerConfig() {
    }

    public LayerConfig(int layerIndex, TableDataDictionary dictionary) {
        this.layerIndex = layerIndex;
        this.dictionary = dictionary;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public TableDataDictionary getDictionary() {
        return dictionary;
    }

    public void setDictionary(TableDataDictionary dictionary) {
        this.dictionary = dictionary;
    }
}
