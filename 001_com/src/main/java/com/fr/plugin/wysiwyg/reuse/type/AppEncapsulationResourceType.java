/*
 * Resource type for app encapsulations, built directly on ReuseResourceType. Because it is not a
 * BaseFVSResourceType, BaseFVSResourceType.focusPointValue gives -1 for it.
 */
package com.fr.plugin.wysiwyg.reuse.type;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;

/**
 * 数据保存在db
 */
public class AppEncapsulationResourceType extends ReuseResourceType {

    public static final AppEncapsulationResourceType INSTANCE = new AppEncapsulationResourceType();

    public AppEncapsulationResourceType() {
        super("", "mapp", "db");
    }
}
