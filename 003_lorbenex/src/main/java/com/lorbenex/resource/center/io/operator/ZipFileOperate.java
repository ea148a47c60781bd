package com.lorbenex.resource.center.io.operator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Operations on entries inside a zip named by zipName, addressed by fileName.
 */
public interface ZipFileOperate {

    /**
     * 将数据写入到压缩文件
     * @param zipName  压缩文件名
     * @param fileName 待写入文件名
     * @param data     数据文件内容
     * @return 写入是否成功
     */
    boolean write(String zipName, String fileName, byte[] data);

    /**
     * 将数据写入到压缩文件
     * @param zipName     压缩文件名
     * @param fileName    待写入文件名
     * @param inputStream 数据文件流
     * @return 写入是否成功
     */
    boolean write(String zipName, String fileName, InputStream inputStream);

    /**
     * 删除<code>zipName</code>中<code>fileName</code>
     * @param zipName  zip压缩文件名
     * @param fileName 待删除文件名
     * @return 删除是否成功
     */
    boolean delete(String zipName, String fileName);

    /**
     * 获取<code>zipName</code>中<code>fileName</code>文件数据
     * @param zipName  zip压缩文件名
     * @param fileName 待读取文件名
     * @return {@code fileName} 的内容 {@code byte[]} 数据，不存在时为 {@code null}
     */
    byte[] readFully(String zipName, String fileName);

    /**
     * 获取<code>zipName</code>中<code>fileName</code>文件数据输入流
     * @param zipName  zip压缩文件名
     * @param fileName 待读取文件名
     * @return {@code fileName} 的输入流 {@code InputStream}，不存在或异常时为 {@code null}
     */
    InputStream openStream(String zipName, String fileName);

    /**
     * 获取<code>zipName</code>下所有文件完整路径
     * @param zipName zip压缩文件名
     * @return 文件完整路径列表，当文件夹为空、文件夹不存在、异常时返回空列表{@code new String[0]}
     */
    String[] list(String zipName);


    /**
     * 获取<code>zipName</code>下所有以<code>resourceName</code>为开头的文件完整路径
     * @param zipName zip压缩文件名
     * @return 文件完整路径列表，当文件夹为空、文件夹不存在、异常时返回空列表{@code new String[0]}
     */
    default String[] list(String zipName, String resourceName) {
        // Matching is a plain prefix on full paths, so "a" also matches "ab/x"; this relies on
        // list never returning null.
        String[] names = list(zipName);
        List<String> resourceNames = new ArrayList<>();
        for (String name : names) {
            if (name.startsWith(resourceName))
                resourceNames.add(name);
        }
        return resourceNames.toArray(new String[0]);
    }

    /**
     * 检查<code>zipName</code>文件夹中是否存在<code>fileName</code>文件
     * @param zipName  zip压缩文件名
     * @param fileName 待检查文件名
     * @return 存在返回true，不存在异常返回false
     */
    boolean exist(String zipName, String fileName);

    /**
     * 文件最后修改时间
     * @param zipName  zip压缩文件名
     * @param fileName 待检查文件名
     * @return 最后修改时间，使用时间戳表示，文件不存在时返回0
     */
    long lastModified(String zipName, String fileName);

    /**
     * Reports whether fileName inside zipName is a directory.
     */
    boolean isDirectory(String zipName, String fileName);

}
