package com.lorbenex.consanguinity.fvs.adatpt;

import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.compatible.ComputeAttributeCompatibility;

/**
 * Brings a template saved before computed attributes were kept in its store up to date, so its
 * lineage can be read from the store.
 */
public class ConsanguinityCompatibility {

    private ConsanguinityCompatibility() {
    }

    /**
     * A template whose store has no "computes" gets them worked out from its widgets (the same
     * passes the template takes when it is converted or opened); other templates are left as they
     * are.
     */
    public static void compatible(DuchampTemplate duchampTemplate) {
        JSONObject store = duchampTemplate.getStoreJO();
        // A store that already has "computes" is taken as up to date. A template without a store
        // is left alone.
        if (store == null || store.has("computes")) {
            return;
        }
        // Four passes run in this order, each with its own pair of flags; the last runs through
        // addParaComputes2Store.
        ComputeAttributeCompatibility.addComputes2Store(duchampTemplate, false, false);
        ComputeAttributeCompatibility.addComputes2Store(duchampTemplate, true, false);
        ComputeAttributeCompatibility.addComputes2Store(duchampTemplate, false, true);
        ComputeAttributeCompatibility.addParaComputes2Store(duchampTemplate, false, false);
    }
}
