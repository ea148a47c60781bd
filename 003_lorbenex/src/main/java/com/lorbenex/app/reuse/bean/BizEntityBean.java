/*
 * Carries a reference to one entity, its workspace path and numeric type code, between the web
 * layer and the reuse core. Equality and hashing use both fields, so the bean can act as a lookup
 * key, and convert asks the ExtensionManager.ENTITY_CONVERTS registry for a converter keyed by
 * this bean and lets that converter build the business entity.
 */
package com.lorbenex.app.reuse.bean;

import com.lorbenex.app.reuse.core.entity.BizEntity;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;

import java.util.Objects;

/**
 * 导出对象：工作空间下的实体路径与实体类型
 */
public class BizEntityBean extends BaseReuseBean {
    private static final long serialVersionUID = -3461981436790313187L;
    /**
     * 实体id，即工作空间下的路径
     */
    private String id;
    /**
     * 实体类型，见 BaseEntityType#type
     */
    private int type;

    public BizEntityBean() {
    }

    public BizEntityBean(String id, int type) {
        this.id = id;
        this.type = type;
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
     * 通过已注册的转换器转成业务实体
     */
    public BizEntity convert() {
        // The lookup key is this bean itself, so equals and hashCode decide which converter is
        // found.
        return ExtensionManager.ENTITY_CONVERTS.get(this).convert(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BizEntityBean that = (BizEntityBean) o;
        // Path and type must both match, so ("a/b", 1) and ("a/b", 2) are different beans.
        return type == that.type && Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type);
    }
}
