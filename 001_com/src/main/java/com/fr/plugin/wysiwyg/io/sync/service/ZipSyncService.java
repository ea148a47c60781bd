package com.fr.plugin.wysiwyg.io.sync.service;

import com.fr.plugin.wysiwyg.io.sync.ZipSyncState;
import com.fr.workspace.WorkContext;

import java.io.InputStream;

public interface ZipSyncService {

    /**
     * 将缓存写入zip中
     * @param serviceName
     * @param zipPath
     * @param cachePath
     */
    void doCache2zip(String serviceName, String zipPath, String cachePath);

    /**
     * 将zip解压到缓存路径中
     * @param serviceName
     * @param zipPath
     * @param cachePath
     */
    void doZip2cache(String serviceName, String zipPath, String cachePath);

    /**
     * 提前将缓存路径的同步zip任务确保执行
     * @param serviceName
     * @param cachePath
     */
    void flushCache2ZipTask(String serviceName, String cachePath);

    ZipSyncState addSyncState(String serviceName, String zipPath);

    ZipSyncState subtractSyncState(String serviceName, String zipPath);

    /**
     * 完整读取文件夹
     * @param serviceName
     * @param filePath
     * @return
     */
    InputStream readFolderFully(String serviceName, String filePath);

    /**
     * 读取前判断缓存无效则删除缓存
     */
    void deleteInvalidCacheBeforeRead(String serviceName, String cachePath);

    /**
     * 写文件夹文件
     * @param folderPath 文件夹路径
     * @param inputStream
     */
    void writeFolder(String folderPath, InputStream inputStream);

    static ZipSyncService getInstance(){
        ZipSyncService zipSyncService = (ZipSyncService) WorkContext.getCurrent().get(ZipSyncService.class);
        // Falls back to the default instance when the workspace has none registered.
        return  zipSyncService == null ? ZipSyncServiceImp.KEY : zipSyncService;
    }
}
