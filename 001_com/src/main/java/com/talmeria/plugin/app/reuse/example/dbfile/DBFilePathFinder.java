/*
 * Contract for supplying the folder that holds an H2 example db file.
 */
package com.talmeria.plugin.app.reuse.example.dbfile;

public interface DBFilePathFinder {
    /**
     * @return db文件所在的文件夹，找不到时为空
     */
    String getDBFileDir();
}
