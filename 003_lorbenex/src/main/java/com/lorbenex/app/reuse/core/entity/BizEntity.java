/*
 * Holds a business entity identified by an id and an entity type, plus a separately generated uuid
 * and two open-ended maps for extra data. Equality and hashing use only id and type, so the uuid
 * and both maps never affect whether two entities are equal.
 */
package com.lorbenex.app.reuse.core.entity;

import com.lorbenex.app.reuse.core.base.ReuseFieldKey;
import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.utils.ReuseCommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BizEntity {

    /**
     * Typed key for extraFields; its type parameter ties put and get together, so callers read
     * back the type they stored.
     */
    public static class BizFieldKey<T> extends ReuseFieldKey<T> {

        public BizFieldKey(String key) {
            super(key);
        }

    }

    /**
     * 唯一id
     */
    private String uuid;

    /**
     * 实体id
     */
    private String id;

    /**
     * 模块类型
     */
    private BaseEntityType<?> type;

    /**
     * 额外属性
     */
    private Map<Object, Object> extraAttributes = new HashMap<>();

    /**
     * 额外字段，以 {@link BizFieldKey} 为键
     */
    private final Map<BizFieldKey<?>, Object> extraFields = new HashMap<>();

    /**
     * Keeps the given uuid as is; the other constructor and both create methods generate one with
     * ReuseCommonUtils.getUUID().
     */
    public BizEntity(String uuid) {
        this.uuid = uuid;
    }

    public BizEntity() {
        this.uuid = ReuseCommonUtils.getUUID();
    }

    public static BizEntity create() {
        return new BizEntity(ReuseCommonUtils.getUUID());
    }

    /**
     * Sets the two fields that equals compares, so two instances created this way with the same id
     * and type are equal despite their different uuids.
     */
    public static BizEntity create(String id, BaseEntityType<?> type) {
        BizEntity instance = new BizEntity(ReuseCommonUtils.getUUID());
        instance.setId(id);
        instance.setType(type);
        return instance;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setType(BaseEntityType<?> type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BaseEntityType<?> getType() {
        return type;
    }

    public Map<Object, Object> getExtraAttributes() {
        return extraAttributes;
    }

    public void setExtraAttributes(Map<Object, Object> extraAttributes) {
        this.extraAttributes = extraAttributes;
    }

    public <T> T get(BizFieldKey<T> fieldKey) {
        // Unchecked cast. It is correct when the value was stored through put with the same key,
        // and it returns null when the key is absent.
        return (T)extraFields.get(fieldKey);
    }

    public <T> void put(BizFieldKey<T> fieldKey, T value) {
        extraFields.put(fieldKey, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BizEntity bizEntity = (BizEntity)o;
        return Objects.equals(id, bizEntity.id) && Objects.equals(type, bizEntity.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type);
    }
}
