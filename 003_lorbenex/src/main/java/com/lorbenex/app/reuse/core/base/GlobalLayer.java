/*
 * Global layer for typed GlobalLayerBean info, obtained through ReusePack.getLayer with CREATOR.
 */
package com.lorbenex.app.reuse.core.base;

import com.lorbenex.app.reuse.bean.GlobalLayerBean;
import com.lorbenex.app.reuse.core.base.directory.Directory;

import java.util.function.Function;

/**
 * 全局层
 */
public class GlobalLayer extends BaseLayer<GlobalLayerBean> {
    public GlobalLayer(Directory directory) {
        super(directory);
    }

    /**
     * ReusePack caches layers by this key and places this one under content/global.
     */
    public static final LayerCreator<GlobalLayer> CREATOR = new LayerCreator<GlobalLayer>() {
        @Override
        public Function<Directory, GlobalLayer> create() {
            return GlobalLayer::new;
        }

        @Override
        public String key() {
            return "global";
        }
    };
}
