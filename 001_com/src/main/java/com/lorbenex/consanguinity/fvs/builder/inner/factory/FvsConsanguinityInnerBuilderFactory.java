/*
 * Maps node-type strings to their builders in a static registry backed by a concurrent map. The
 * registry is filled when the class loads with the template, story and widget singletons. Lookups
 * by type string or by a node's type read the same map.
 */
package com.lorbenex.consanguinity.fvs.builder.inner.factory;

import com.lorbenex.consanguinity.fvs.bean.node.FvsConsanguinityNode;
import com.lorbenex.consanguinity.fvs.builder.inner.FvsConsanguinityNodeInnerBuilder;
import com.lorbenex.consanguinity.fvs.builder.inner.impl.FvsTemplateConsanguinityInnerBuilderImpl;
import com.lorbenex.consanguinity.fvs.builder.inner.impl.StoryConsanguinityInnerBuilderImpl;
import com.lorbenex.consanguinity.fvs.builder.inner.impl.WidgetConsanguinityInnerBuilderImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @description : 内部元素构建器工厂
 */
public class FvsConsanguinityInnerBuilderFactory {

    /**
     * ConcurrentHashMap rejects null keys and values, so a null type or builder passed to
     * register, or a null type passed to look up, throws NullPointerException.
     */
    private static final Map<String, FvsConsanguinityNodeInnerBuilder> BUILDER_MAP = new ConcurrentHashMap<>();

    static {
        // 默认处理模板以及模板内的组件
        registerBuilder("fr_template_fvs", FvsTemplateConsanguinityInnerBuilderImpl.KEY);
        registerBuilder("fvs_story", StoryConsanguinityInnerBuilderImpl.KEY);
        registerBuilder("fvs_widget", WidgetConsanguinityInnerBuilderImpl.KEY);
    }

    /**
     * A second registration for the same type replaces the earlier builder.
     */
    public static void registerBuilder(String type, FvsConsanguinityNodeInnerBuilder builder) {
        BUILDER_MAP.put(type, builder);
    }

    /**
     * Returns null for a type with no registered builder, so callers must handle a missing
     * builder.
     */
    public static FvsConsanguinityNodeInnerBuilder getBuilder(String type) {
        return BUILDER_MAP.get(type);
    }

    /**
     * The node must be non-null; its type then goes through the string lookup above.
     */
    public static FvsConsanguinityNodeInnerBuilder getBuilder(FvsConsanguinityNode<?> node) {
        return getBuilder(node.getNodeType());
    }
}
