/*
 * Keeps a registry of lineage builders keyed by their getType() string, filled in a static block
 * with the server-dataset, connection and CPT-template builders. Callers look up a builder by
 * type, ask which template builder accepts a path, or test whether a type belongs to a template
 * builder.
 */
package com.lorbenex.consanguinity.fr.report.consanguinity;

import com.lorbenex.consanguinity.fr.report.consanguinity.builder.FRConsanguinityBuilder;
import com.lorbenex.consanguinity.fr.report.consanguinity.builder.TemplateConsanguinityBuilder;
import com.lorbenex.consanguinity.fr.report.consanguinity.builder.impl.CPTTemplateConsanguinityBuilderImpl;
import com.lorbenex.consanguinity.fr.report.consanguinity.builder.impl.ConnectionConsanguinityBuilderImpl;
import com.lorbenex.consanguinity.fr.report.consanguinity.builder.impl.ServerTableDataConsanguinityBuilderImpl;
import com.fr.stable.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ConsanguinityFactory {

    private static final Map<String, FRConsanguinityBuilder> BUILDER_MAP = new HashMap<>();

    static {
        registerBuilder(new ServerTableDataConsanguinityBuilderImpl());
        registerBuilder(new ConnectionConsanguinityBuilderImpl());
        registerBuilder(new CPTTemplateConsanguinityBuilderImpl());
    }

    public static FRConsanguinityBuilder getBuilder(String type) {
        return BUILDER_MAP.get(type);
    }

    public static void registerBuilder(FRConsanguinityBuilder builder) {
        // A second builder with the same type replaces the first.
        BUILDER_MAP.put(builder.getType(), builder);
    }

    public static void unRegisterBuilder(String type) {
        FRConsanguinityBuilder builder = getBuilder(type);
        if (builder != null) {
            BUILDER_MAP.remove(type);
        }
    }

    public static TemplateConsanguinityBuilder getTemplateBuilder(String path) {
        // HashMap order is not fixed, so if several template builders accept a path, which one is
        // returned is not fixed either. Null means that no template builder accepts it.
        for (FRConsanguinityBuilder builder : BUILDER_MAP.values()) {
            if (builder instanceof TemplateConsanguinityBuilder) {
                TemplateConsanguinityBuilder templateBuilder = (TemplateConsanguinityBuilder) builder;
                if (templateBuilder.accept(path)) {
                    return templateBuilder;
                }
            }
        }
        return null;
    }

    public static boolean isTemplateType(String type){
        for (FRConsanguinityBuilder builder : BUILDER_MAP.values()) {
            // With only the static block's builders, "fr_template_cpt" gives true and
            // "fr_connection" gives false, because the connection builder is not a template
            // builder.
            if (builder instanceof TemplateConsanguinityBuilder && StringUtils.equals(builder.getType(), type)) {
                return true;
            }
        }
        return false;
    }
}
