/*
 * Registers and unregisters a single shared template lineage builder with ConsanguinityFactory.
 * The builder gets its templates from FvsTemplateCreateFactory and runs each computation in edit
 * mode.
 */
package com.fr.plugin.app.reuse.web.consanguinity;

import com.lorbenex.consanguinity.fr.report.consanguinity.ConsanguinityFactory;
import com.lorbenex.consanguinity.fvs.builder.impl.FvsTemplateConsanguinityBuilderImpl;
import com.fr.plugin.app.reuse.web.consanguinity.create.FvsTemplateCreateFactory;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;

/**
 * 设计器血缘关系构建工具
 *
 */
public class FvsConsanguinityManager {

    /**
     * The wrapper turns edit mode on before the computation and removes it in finally, so the flag
     * is cleared even when the computation throws.
     */
    private static final FvsTemplateConsanguinityBuilderImpl KEY = new FvsTemplateConsanguinityBuilderImpl(
            FvsTemplateCreateFactory::create, compute -> {
        try {
            TemplateVisitModeUtils.setEditMode(Boolean.TRUE);
            return compute.get();
        } finally {
            TemplateVisitModeUtils.remove();
        }
    });

    /**
     * 模板血缘构建器 注册
     */
    public static void start() {
        ConsanguinityFactory.registerBuilder(KEY);
    }

    /**
     * 模板血缘构建器 注销
     */
    public static void stop() {
        ConsanguinityFactory.unRegisterBuilder(KEY.getType());
    }

}
