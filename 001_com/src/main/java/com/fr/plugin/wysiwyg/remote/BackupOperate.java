package com.fr.plugin.wysiwyg.remote;

/**
 * 供云端调用
 */
public interface BackupOperate {

    /**
     * "pluginVersion" 插件版本
     * "FRFullVersion" FR版本
     * isCluster：是否是集群
     * isLocal：是否是本地设计器
     * "ftpIsOpen"：FTP服务是否打开
     * "openSeedFileServer"：是否开启种子文件服务
     */
    String projectInfo();
}
