/*
 * A shared factory instance that binds the base item factory to FVSResourceType, which is where
 * its extensionKey() value comes from.
 */
package com.fr.plugin.wysiwyg.reuse.item.factory;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.fr.plugin.wysiwyg.reuse.type.FVSResourceType;

public class FVSResourceItemFactory extends BaseFVSReuseResourceItemFactory{

    public static final FVSResourceItemFactory INSTANCE = new FVSResourceItemFactory();

    @Override
    public ReuseResourceType resourceType() {
        return FVSResourceType.INSTANCE;
    }
}
