/*
 * Default factory extension, registered under the key "default". The create methods build items
 * directly, from a property map or empty. Both load methods delegate to ReuseResourceItemIO to
 * read the item XML from a resource path or from a stream.
 */
package com.lorbenex.resource.center.item;

import java.io.InputStream;
import java.util.Map;

public class ReuseResourceItemFactoryImpl implements ReuseResourceItemFactory {
    @Override
    public ReuseResourceItem create(Map<String, String> props) {
        return new ReuseResourceItem(props);
    }

    @Override
    public ReuseResourceItem create() {
        return new ReuseResourceItem();
    }

    @Override
    public ReuseResourceItem load(String reuseResourcePath) {
        return ReuseResourceItemIO.loadItemFromFile(reuseResourcePath);
    }

    @Override
    public ReuseResourceItem load(InputStream inputStream) {
        return ReuseResourceItemIO.convert(inputStream);
    }

    @Override
    public String extensionKey() {
        return "default";
    }
}
