/*
 * Hands template data to create through a transmittable thread local. prepare stores the data,
 * create builds a template from it with FvsTemplateCreator, and finish clears it, so prepare must
 * come before create on the same thread or on a task it hands off to.
 */
package com.fr.plugin.app.reuse.web.consanguinity.create;

import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.third.alibaba.ttl.TransmittableThreadLocal;

public class FvsTemplateCreateFactory {

    private static final ThreadLocal<FvsTemplateData> DATA_HOLDER = new TransmittableThreadLocal<>();

    public static void prepare(FvsTemplateData templateData) {
        DATA_HOLDER.set(templateData);
    }

    public static DuchampTemplate create(String id) {
        FvsTemplateData fvsTemplateData = DATA_HOLDER.get();

        return FvsTemplateCreator.KEY.apply(id, fvsTemplateData);
    }

    public static void finish() {
        DATA_HOLDER.remove();
    }
}
