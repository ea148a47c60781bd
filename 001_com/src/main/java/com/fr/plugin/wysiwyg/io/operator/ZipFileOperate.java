/*
 * Declares the operations for the resources inside a zip named by zipPath: write or overwrite from
 * bytes or a stream, delete, read fully, open a stream, list, and ask whether a resource exists,
 * when it was modified and whether it is a directory. Only the directory-filtered list has a
 * default, and it is built on the full list.
 */
package com.fr.plugin.wysiwyg.io.operator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 底层读写zip资源文件的方式抽象接口
 *
 */
public interface ZipFileOperate {

    // 添加 / 覆盖 资源文件
    boolean write(String zipPath, String resourceName, byte[] data);

    boolean write(String zipPath, String resourceName, InputStream data);

    // 删除资源
    boolean delete(String zipPath, String resourceName);

    byte[] readFully(String zipPath, String resourceName);

    InputStream openStream(String zipPath, String resourceName);

    String[] list(String zipPath);

    // 查询指定路径下的资源，这里默认从读取全部资源中过滤
    default String[] list(String zipPath, String directory) {
        // The match is a plain string prefix, so directory "a" also keeps "ab/x.xml", and an empty
        // directory keeps every entry; the order of the full listing is kept.
        String[] oldResources = this.list(zipPath);
        List<String> newList = new ArrayList<>();
        for(String resource : oldResources) {
            if(resource.startsWith(directory)) {
                newList.add(resource);
            }
        }
        return newList.toArray(new String[0]);
    }

    boolean exist(String zipPath, String resourceName);

    long lastModified(String zipPath, String resourceName);

    boolean isDirectory(String zipPath, String resourceName);
}
