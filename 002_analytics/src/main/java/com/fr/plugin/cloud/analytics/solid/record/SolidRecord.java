package com.fr.plugin.cloud.analytics.solid.record;

/**
 * 一条落地记录：写到工作目录中 getLocation() 的 CSV 文件，表头为 getHeaders()，内容为 printLine()
 */
public interface SolidRecord {

    /**
     * 记录文件在工作目录中的路径
     */
    String getLocation();

    /**
     * The column names, in the same order as the values in printLine.
     */
    String[] getHeaders();

    /**
     * 一行 CSV；空串表示不记录
     */
    String printLine();
}
