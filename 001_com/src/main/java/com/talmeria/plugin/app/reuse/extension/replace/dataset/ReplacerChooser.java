/*
 * Picks the dataset replacer for an imported entity. A static table maps the CPT, FRM and FVS
 * entity-type singletons to lists of condition replacers, each holding one replacer. A lookup
 * takes the list for the given type and returns the first member whose accept test passes for the
 * context, or an empty Optional.
 */
package com.talmeria.plugin.app.reuse.extension.replace.dataset;

import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.lorbenex.app.reuse.fr.entity.CPTEntityType;
import com.lorbenex.app.reuse.fr.frm.entity.FRMEntityType;
import com.fr.stable.collections.CollectionUtils;
import com.talmeria.plugin.app.reuse.core.biz.fvs.entity.FVSEntityType;
import com.talmeria.plugin.app.reuse.extension.replace.ConditionReplacer;
import com.talmeria.plugin.app.reuse.extension.replace.dataset.example.CPTDataSetReplacer;
import com.talmeria.plugin.app.reuse.extension.replace.dataset.example.FRMDataSetReplacer;
import com.talmeria.plugin.app.reuse.extension.replace.dataset.example.FVSDataSetReplacer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ReplacerChooser {

    /**
     * Filled once in the static block and only read afterwards; keys are the entity-type INSTANCE
     * objects, so callers must pass those same type objects.
     */
    private static final Map<BaseEntityType<?>, List<ConditionReplacer>> DATASET_REPLACERS;

    static {
        DATASET_REPLACERS = new HashMap<>();
        List<ConditionReplacer> CPTDatasetReplacer = new ArrayList<>(Arrays.asList(CPTDataSetReplacer.INSTANCE));
        DATASET_REPLACERS.put(CPTEntityType.INSTANCE, CPTDatasetReplacer);
        List<ConditionReplacer> FRMDatasetReplacer = new ArrayList<>(Arrays.asList(FRMDataSetReplacer.INSTANCE));
        DATASET_REPLACERS.put(FRMEntityType.INSTANCE, FRMDatasetReplacer);
        List<ConditionReplacer> FVSDatasetReplacer = new ArrayList<>(Arrays.asList(FVSDataSetReplacer.INSTANCE));
        DATASET_REPLACERS.put(FVSEntityType.INSTANCE, FVSDatasetReplacer);
    }

    public static Optional<ConditionReplacer> getDatasetReplacer(BaseEntityType<?> type,
                                                                 ReplaceContext replaceContext) {
        // An unregistered type gives null here; the emptiness check below covers that case as well
        // as an empty list.
        List<ConditionReplacer> replacers = DATASET_REPLACERS.get(type);
        if (CollectionUtils.isEmpty(replacers)) {
            return Optional.empty();
        }
        // List order decides: the first accepting replacer wins, and no match gives an empty
        // Optional.
        return replacers.stream().filter(replacer -> replacer.accept(replaceContext)).findFirst();
    }
}
