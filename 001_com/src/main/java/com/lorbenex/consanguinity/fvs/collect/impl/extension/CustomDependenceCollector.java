/*
 * Base for pluggable collectors that receive their input wrapped in a
 * DependenceCollectorParamWrapper and read it back through unWrapperParam. Also holds a shared
 * no-op collector whose doCollect only logs, so its three sets stay empty.
 */
package com.lorbenex.consanguinity.fvs.collect.impl.extension;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.consanguinity.fvs.collect.AbstractBasicDependenceCollector;

/**
 * 自定义的组件
 */
public abstract class CustomDependenceCollector<T> extends AbstractBasicDependenceCollector {

    protected final DependenceCollectorParamWrapper<T> paramWrapper;

    public CustomDependenceCollector(DependenceCollectorParamWrapper<T> param) {
        this.paramWrapper = param;
    }

    public T unWrapperParam() {
        return paramWrapper.getParam();
    }

    /**
     * 无实际功能的空的依赖收集
     */
    public static final AbstractBasicDependenceCollector EMPTY_COLLECTOR = new AbstractBasicDependenceCollector() {

        @Override
        public void doCollect() {
            AppReuseLogger.getLogger().info("empty collector");
        }
    };

}
