/*
 * A shared factory instance that binds the base item factory to VideoResourceType, which is where
 * its extensionKey() value comes from.
 */
package com.fr.plugin.wysiwyg.reuse.item.factory;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.fr.plugin.wysiwyg.reuse.type.VideoResourceType;

public class VideoResourceItemFactory extends BaseFVSReuseResourceItemFactory {

    public static final VideoResourceItemFactory INSTANCE = new VideoResourceItemFactory();

    @Override
    public ReuseResourceType resourceType() {
        return VideoResourceType.INSTANCE;
    }
}
