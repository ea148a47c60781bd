/*
 * Business layer. Its info bean lists entity mappings, each entity gets its own subdirectory named
 * by its uuid holding bizEntityInfo.json, and an apps subdirectory holds the application layer.
 * Writers are built fresh per entity for export, while readers are cached per uuid in readerMap
 * and, on first listing, created from the mappings in the layer's info. Because readers and
 * writers use the same directory and file name, what a writer stores for a uuid is what the reader
 * for that uuid decodes.
 */
package com.lorbenex.app.reuse.core.base;

import com.lorbenex.app.reuse.bean.BizLayerBean;
import com.lorbenex.app.reuse.bean.ReuseVersion;
import com.lorbenex.app.reuse.core.base.directory.Directory;
import com.lorbenex.app.reuse.core.biz.BizDetailType;
import com.lorbenex.app.reuse.core.entity.BizEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 业务层
 */
public class BizLayer extends BaseLayer<BizLayerBean> {

    /**
     * Keyed by entity uuid; entries are only added, never removed.
     */
    private final Map<String, BizEntityReader> readerMap = new HashMap<>();
    private AppLayer appLayer;

    public BizLayer(Directory directory) {
        super(directory);
    }

    /**
     * 获取实体层写入器
     */
    public BizEntityWriter entityWriter(BizEntity bizEntity) {
        return new BizEntityWriter(bizEntity);
    }

    /**
     * 获取应用层
     */
    public AppLayer getAppLayer() {
        if (appLayer == null) {
            appLayer = new AppLayer(getDirectory().subDirectory("apps"));
        }
        return appLayer;
    }

    public List<BizEntityReader> entityReaders() {
        // Mappings are loaded only while the map is empty; once any reader exists, including one
        // made directly through getOrCreateEntityReader, the info mappings are not consulted
        // again.
        if (readerMap.isEmpty()) {
            BizLayerBean layerBean = this.getInfo();
            if (layerBean != null) {
                Set<BizLayerBean.BizEntityMapping> entityMappings = layerBean.getEntityMappings();
                entityMappings.forEach((e) -> {
                    String path = e.getUuid();
                    this.getOrCreateEntityReader(path);
                });
            }
        }
        // Returns a fresh list on each call, in HashMap order, so edits to it do not touch the
        // cache.
        return new ArrayList<>(readerMap.values());
    }

    public BizEntityReader getOrCreateEntityReader(String uuid) {
        BizEntityReader bizEntityReader = this.readerMap.get(uuid);
        if (bizEntityReader == null) {
            bizEntityReader = new BizEntityReader(uuid);
            readerMap.put(uuid, bizEntityReader);

        }
        return bizEntityReader;
    }

    public class BizEntityReader extends BaseLayer<BizLayerBean.BizEntityInfoBean> {
        private final Map<BizDetailType<?>, Object> detailCache = new HashMap<>();

        public BizEntityReader(String uuid) {
            super(BizLayer.this.getDirectory().subDirectory(uuid));
        }

        /**
         * Each accessor here falls back when no info file exists: the id becomes an empty string,
         * the type -1 and the version null.
         */
        public String getId() {
            BizLayerBean.BizEntityInfoBean info = this.getInfo();
            return info == null ? "" : info.getId();
        }

        /**
         * Found details are cached per type; a null detail is not cached, so it is looked up again
         * on each call.
         */
        public <T> T getDetail(BizDetailType<T> type) {
            T detail = (T) detailCache.get(type);
            if (detail == null) {
                BizLayerBean.BizEntityInfoBean info = this.getInfo();
                if (info == null) {
                    return null;
                }
                detail = info.optDetail(type);
                if (detail == null) {
                    return null;
                }
                detailCache.put(type, detail);
            }
            return detail;
        }

        public int getType() {
            BizLayerBean.BizEntityInfoBean info = this.getInfo();
            return info == null ? -1 : info.getType();
        }

        public ReuseVersion getVersion() {
            BizLayerBean.BizEntityInfoBean info = this.getInfo();
            return info == null ? null : info.getVersion();
        }

        @Override
        protected String infoName() {
            return "bizEntityInfo.json";
        }
    }

    public class BizEntityWriter extends BaseLayer<BizLayerBean.BizEntityInfoBean> {
        private final BizEntity entity;

        public BizEntityWriter(BizEntity entity) {
            super(BizLayer.this.getDirectory().subDirectory(entity.getUuid()));
            this.entity = entity;
        }

        public BizEntity getEntity() {
            return entity;
        }

        @Override
        protected String infoName() {
            return "bizEntityInfo.json";
        }
    }
}
