package com.fr.plugin.wysiwyg.remote;

import com.lorbenex.resource.center.SameIDSolution;
import com.fr.intelligence.IntelligenceException;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceType;
import com.fr.workspace.WorkContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 供云端调用
 */
public interface DuchampOperate extends BackupOperate {

    /**
     * 记录处于查看模式的FVS模板路径，供云端判断锁定
     * 模板关闭的时候，用于判断是否需要解锁文件
     * @param filePath 模板路径
     */
    void addFvsStateService(String filePath);

    /**
     * 用于移除用于判断是否需要解锁文件路径
     * @param filePath 模板路径
     */
    void removeFvsStateService(String filePath);

    /**
     * 判断模板是否需要解锁文件
     * @param filePath 模板路径
     * @return 是否需要解锁文件
     */
    boolean checkFvsStateService(String filePath);

    /**
     * 给预览读取文件和操作锁服务
     * @param filePath 模板路径
     */
    byte[] readAndLockFile(String filePath) throws IntelligenceException;

    /**
     * 写文件操作
     */
    boolean write4Edit(String fileNameFullPath, String projectID, InputStream cptContent);

    /**
     * 写项目文件到/fine-vis-resource 里
     * @param directorPath 项目ID
     */
    void writeInnerResource(String directorPath, String fileName, byte[] fileContent);

    /**
     * 读项目文件内容
     * @param projectId 项目ID
     */
    InputStream readInnerResource(String projectId, String fileName);

    /**
     * 读/fine-vis-resource/下项目文件的完整内容
     */
    byte[] readFullyInnerResource(String projectId, String fileName);

    /**
     * 返回项目文件内容列表，相对名称
     */
    String[] listInnerResource(String projectId);

    /**
     * 判断项目文件是否是目录
     */
    boolean isDirectoryInnerResource(String projectId, String relativeName);

    /**
     * 读取资源库item对应的json
     * @param itemId 资源库ID
     */
    JSONObject getReuseItemJSON(String itemId);

    /**
     * 读取资源所在路径
     */
    String reuseResourcePath(String itemId);

    /**
     * 读资源库文件
     */
    String mainContentFilePath(String cptPath);

    /**
     * 创建资源库条目
     * @param resourceType 资源类型
     * @param names 组织名字
     * @param map 描述参数
     * @param stream 资源文件内容
     */
    JSONObject createItemFromShopDeleteSameName(ReuseResourceType resourceType, String[] names,Map<String,String> map, InputStream stream);

    /**
     * 通过id 创建资源库条目
     * @param resourceType 资源类型
     * @param names 组织名字
     * @param currentId groupId
     * @param map 描述参数
     * @param resource 资源文件内容
     * @param forceOverlay 是否强制覆写
     * @param solution 相同名称解决办法
     */
    JSONObject createItemFromShop(ReuseResourceType resourceType, String[] names, String currentId, Map<String, String> map, InputStream resource,
                           boolean forceOverlay, SameIDSolution solution);

    /**
     * 创建资源库组
     */
    boolean createGroup(ReuseResourceType resourceType, String[] names, String parentId);

    /**
     * 判断资源库里面有没有这条数据
     */
    boolean alreadyHasItem(String itemId);

    /**
     * 获取路径下包含的所有文件，包括含有相对路径
     */
    String[] listAll(String path);

    /**
     * Redeclared from BackupOperate, so implementations still provide the same project info JSON.
     */
    @Override
    String projectInfo();

    /**
     * 写入备份模板
     * @param serverPath 模板相对路径
     * @param fileName 模板名称
     * @throws IOException
     */
    void writeBackupTpl(String serverPath, String fileName) throws IOException;

    /**
     * 获取当前工作目录提供的DuchampOperate，没有则使用LocalDuchampOperate
     */
    static DuchampOperate getInstance() {
        // A workspace without its own DuchampOperate falls back to the local singleton, so this
        // never returns null.
        DuchampOperate gpsOperate = (DuchampOperate)WorkContext.getCurrent().get(DuchampOperate.class);
        if (gpsOperate == null) {
            gpsOperate = LocalDuchampOperate.KEY;
        }
        return gpsOperate;
    }
}
