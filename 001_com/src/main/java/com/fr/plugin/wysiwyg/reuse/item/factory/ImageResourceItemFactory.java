/*
 * A shared factory instance that binds the base item factory to ImageResourceType, which is where
 * its extensionKey() value comes from.
 */
package com.fr.plugin.wysiwyg.reuse.item.factory;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.fr.plugin.wysiwyg.reuse.type.ImageResourceType;

public class ImageResourceItemFactory extends BaseFVSReuseResourceItemFactory{

    public static final ImageResourceItemFactory INSTANCE = new ImageResourceItemFactory();

    @Override
    public ReuseResourceType resourceType() {
        return ImageResourceType.INSTANCE;
    }
}
