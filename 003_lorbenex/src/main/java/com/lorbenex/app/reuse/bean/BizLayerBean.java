/*
 * Describes the business layer of a reuse package: the exported entities, each mapping a uuid
 * directory to a workspace path and type code, plus the main entity. BizEntityMapping is the entry
 * in that set, and BizEntityInfoBean is the record for one entity, whose details map holds values
 * under BizDetailType keys. Mappings go into a LinkedHashSet, so insertion order is kept and a
 * mapping equal in uuid, id and type is stored once. Details put in directly keep their Java type,
 * while those read back from JSON come back as generic values and are converted when optDetail
 * reads them.
 */
package com.lorbenex.app.reuse.bean;

import com.lorbenex.app.reuse.core.biz.BizDetailType;
import com.lorbenex.app.reuse.core.entity.BizEntity;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.databind.DeserializationFeature;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 业务层信息：导出了哪些实体（uuid 与工作空间路径的对应），以及主实体
 */
public class BizLayerBean extends BaseLayerBean {

    /**
     * 实体映射，每个实体一个 uuid 目录
     */
    private Set<BizEntityMapping> entityMappings = new LinkedHashSet<>();

    /**
     * 主实体映射（旧逻辑），未指定主内容时为空映射
     */
    private BizEntityMapping mainEntityMapping = new BizEntityMapping();

    /**
     * 主内容在工作空间中的路径
     */
    private String mainId;

    public Set<BizEntityMapping> getEntityMappings() {
        return entityMappings;
    }

    /**
     * The given set is stored as is, so its own ordering and duplicate handling apply to later
     * additions.
     */
    public void setEntityMappings(Set<BizEntityMapping> entityMappings) {
        this.entityMappings = entityMappings;
    }

    /**
     * Exporters of several entity types may add at the same time.
     */
    public synchronized void addEntityMapping(BizEntityMapping entityMapping) {
        // The lock is this bean's monitor, and only this method takes it; the getter and setter
        // run without it.
        this.entityMappings.add(entityMapping);
    }

    public BizEntityMapping getMainEntityMapping() {
        return mainEntityMapping;
    }

    public void setMainEntityMapping(BizEntityMapping mainEntityMapping) {
        // Passing null replaces the empty default mapping.
        this.mainEntityMapping = mainEntityMapping;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    /**
     * 实体 uuid 与实体 id（工作空间路径）、类型的对应
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BizEntityMapping {
        private String uuid;
        private String id;
        private int type;

        public BizEntityMapping() {
        }

        public BizEntityMapping(String uuid, String id, int type) {
            this.uuid = uuid;
            this.id = id;
            this.type = type;
        }

        public static BizEntityMapping create(BizEntity entity) {
            // An entity whose type is null gets code -1 instead of throwing, so an untyped entity
            // at path "x" yields (uuid, "x", -1).
            int type = entity.getType() == null ? -1 : entity.getType().type();
            return new BizEntityMapping(entity.getUuid(), entity.getId(), type);
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            BizEntityMapping that = (BizEntityMapping) o;
            // All three fields count, so two mappings for the same path with different uuids are
            // both kept in the set.
            return type == that.type && Objects.equals(uuid, that.uuid) && Objects.equals(id, that.id);
        }

        @Override
        public int hashCode() {
            return Objects.hash(uuid, id, type);
        }
    }

    /**
     * 单个实体的信息，写在实体目录下；details 按 {@link BizDetailType} 的 key 存放
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BizEntityInfoBean {
        /**
         * Unknown properties are ignored during conversion, so extra fields in a stored detail do
         * not make optDetail fail.
         */
        private static final ObjectMapper MAPPER = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        private String uuid;
        private String id;
        private int type;
        private ReuseVersion version = new ReuseVersion();
        private Map<String, Object> details = new HashMap<>();

        public BizEntityInfoBean() {
        }

        public BizEntityInfoBean(String uuid, String id, int type) {
            this.uuid = uuid;
            this.id = id;
            this.type = type;
        }

        public <T> void putDetail(BizDetailType<T> detailType, T detail) {
            // The value is stored under the type's key unchanged; a second put with the same key
            // replaces the first.
            details.put(detailType.key(), detail);
        }

        /**
         * Values read back from JSON are plain maps; they are converted with the type's reference.
         * A missing detail gives null.
         */
        public <T> T optDetail(BizDetailType<T> detailType) {
            Object value = details.get(detailType.key());
            // A key that is present but maps to null is treated the same as a missing one.
            if (value == null) {
                return null;
            }
            return MAPPER.convertValue(value, detailType.reference());
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Starts at the current structure version, so a newly built record carries
         * ReuseVersion.CURRENT unless the setter replaces it.
         */
        public ReuseVersion getVersion() {
            return version;
        }

        public void setVersion(ReuseVersion version) {
            this.version = version;
        }

        public Map<String, Object> getDetails() {
            return details;
        }

        /**
         * Replacing the map changes where putDetail writes; a null map makes both putDetail and
         * optDetail throw NullPointerException.
         */
        public void setDetails(Map<String, Object> details) {
            this.details = details;
        }
    }
}
