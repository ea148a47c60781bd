/*
 * A shared factory instance that binds the base item factory to FreuseResourceType, which is where
 * its extensionKey() value comes from.
 */
package com.fr.plugin.wysiwyg.reuse.item.factory;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.fr.plugin.wysiwyg.reuse.type.FreuseResourceType;

public class FreuseResourceItemFactory extends BaseFVSReuseResourceItemFactory{

    public static final FreuseResourceItemFactory INSTANCE = new FreuseResourceItemFactory();

    @Override
    public ReuseResourceType resourceType() {
        return FreuseResourceType.INSTANCE;
    }
}
