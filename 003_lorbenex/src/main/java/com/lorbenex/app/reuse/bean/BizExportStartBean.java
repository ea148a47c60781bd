/*
 * Export-start request that keeps its target in its own field. Its overridden getTarget, setTarget
 * and beanToBizEntities all use that field, so computeIdIfAbsent in the parent hashes this target.
 */
package com.lorbenex.app.reuse.bean;

import com.lorbenex.app.reuse.core.entity.BizEntity;

import java.util.HashSet;
import java.util.Set;

public class BizExportStartBean extends BizExportBean {
    private static final long serialVersionUID = -2825650944270127135L;
    /**
     * 导出对象
     */
    private BizEntityBean target;

    public BizExportStartBean() {
    }

    /**
     * Sets only this class's target field; the parent's target stays null, since its setter is
     * overridden here.
     */
    public BizExportStartBean(BizEntityBean target) {
        this.target = target;
    }

    @Override
    public BizEntityBean getTarget() {
        return target;
    }

    @Override
    public void setTarget(BizEntityBean target) {
        this.target = target;
    }

    @Override
    public Set<BizEntity> beanToBizEntities() {
        Set<BizEntity> bizEntities = new HashSet<>();
        if (target != null) {
            bizEntities.add(target.convert());
        }
        return bizEntities;
    }
}
