/*
 * Wraps the business entity that a link points at. The target can be replaced later through the
 * setter.
 */
package com.lorbenex.app.reuse.core.biz.analyze.link;

import com.lorbenex.app.reuse.core.entity.BizEntity;

public class LinkItem {

    private BizEntity target;

    public LinkItem(BizEntity target) {
        this.target = target;
    }

    public BizEntity getTarget() {
        return target;
    }

    public void setTarget(BizEntity target) {
        this.target = target;
    }
}
