/*
 * This is the base for the plugin's item factories. Every create and load path returns an
 * FVSReuseResourceItem, so created and loaded items gain its extra JSON fields. Subclasses only
 * supply resourceType(), and extensionKey() is derived from it.
 */
package com.fr.plugin.wysiwyg.reuse.item.factory;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.lorbenex.resource.center.item.ReuseResourceItemFactoryImpl;
import com.fr.plugin.wysiwyg.reuse.item.FVSReuseResourceItem;

import java.io.InputStream;
import java.util.Map;

public abstract class BaseFVSReuseResourceItemFactory extends ReuseResourceItemFactoryImpl {

    public abstract ReuseResourceType resourceType();

    public ReuseResourceItem create(Map<String, String> props) {
        return new FVSReuseResourceItem(props);
    }

    public ReuseResourceItem create() {
        return new FVSReuseResourceItem();
    }

    @Override
    public ReuseResourceItem load(String path) {
        // The library loader reads the item first. Its props map is then handed to a new
        // FVSReuseResourceItem, so the caller gets the subclass's toJSON rather than the base one.
        return new FVSReuseResourceItem(super.load(path).getPropsMap());
    }

    @Override
    public ReuseResourceItem load(InputStream inputStream) {
        return new FVSReuseResourceItem(super.load(inputStream).getPropsMap());
    }

    @Override
    public String extensionKey() {
        return this.resourceType().extensionKey();
    }
}
