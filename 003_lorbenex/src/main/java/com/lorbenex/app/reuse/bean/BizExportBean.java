/*
 * Export request for one business-entity target, with an id that is computed lazily from the
 * entities the export covers.
 */
package com.lorbenex.app.reuse.bean;

import com.lorbenex.app.reuse.core.entity.BizEntity;
import com.fr.stable.StringUtils;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * 导出总的
 */
public class BizExportBean extends BaseExportBean {
    private static final long serialVersionUID = -2825650944270127135L;
    /**
     * 为空时由导出对象id的哈希值生成
     */
    private String id;
    /**
     * 导出对象
     */
    private BizEntityBean target;

    /**
     * Reuses a non-empty id. Otherwise it hashes the ids from beanToBizEntities(), which
     * subclasses override, and stores the result, so later target changes do not alter it. With no
     * target the array is empty and Objects.hash gives 1, so the id becomes "1". The hash follows
     * set iteration order.
     */
    public String computeIdIfAbsent() {
        if (StringUtils.isNotEmpty(id)) {
            return this.id;
        }
        Object[] ids = beanToBizEntities().stream()
                .map(BizEntity::getId)
                .toArray();
        this.id = String.valueOf(Objects.hash(ids));
        return this.id;
    }

    public void setTarget(BizEntityBean target) {
        this.target = target;
    }

    public BizEntityBean getTarget() {
        return target;
    }

    /**
     * Holds at most one element: the converted target, or nothing when target is null.
     */
    public Set<BizEntity> beanToBizEntities() {
        Set<BizEntity> bizEntities = new HashSet<>();
        if (target != null) {
            bizEntities.add(target.convert());
        }
        return bizEntities;
    }
}
