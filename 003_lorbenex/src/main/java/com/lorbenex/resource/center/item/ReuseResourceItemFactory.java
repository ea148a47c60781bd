package com.lorbenex.resource.center.item;

import com.lorbenex.app.reuse.core.extension.ExtensionPoint;

import java.io.InputStream;
import java.util.Map;

/**
 * Extension point for building and loading resource items; implementations are told apart by
 * extensionKey.
 */
public interface ReuseResourceItemFactory extends ExtensionPoint {

    /**
     * 根据给定的属性Map创建一个ResourceItem对象
     * @param props props
     * @return ResourceItem对象
     */
    ReuseResourceItem create(Map<String, String> props);

    /**
     * 创建一个空的ResourceItem对象
     * @return ResourceItem对象
     */
    ReuseResourceItem create();

    /**
     * 根据给定路径加载一个ResourceItem对象
     * @param reuseResourcePath 资源目录路径
     * @return ResourceItem对象
     */
    ReuseResourceItem load(String reuseResourcePath);

    /**
     * 根据给定的流加载一个ResourceItem对象
     * @param inputStream reuse-info.xml文件流
     * @return ResourceItem对象
     */
    ReuseResourceItem load(InputStream inputStream);
}
