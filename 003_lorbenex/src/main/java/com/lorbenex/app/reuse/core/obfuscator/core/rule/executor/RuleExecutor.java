/*
 * Common contract of rule executors: invoke turns input into a result list, and the optional
 * prepare pair lets an executor ask for and receive data bounds.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.executor;

import java.util.List;

/**
 * 规则执行器
 **/
public interface RuleExecutor {

    /**
     * 核心执行方法
     *
     * @return java.util.List<java.lang.Object>
     */
    List<Object> invoke(Object input);

    /**
     * 核心执行方法，空方法，单独存在时使用
     *
     * @return java.util.List<java.lang.Object>
     */
    default List<Object> invoke() {
        return invoke(null);
    }

    default boolean prepare(){
        // By default no executor needs bounds, and completePrepare does nothing.
        return false;
    }

    default void completePrepare(DataSliceInfo dataSliceInfo){

    }

}
