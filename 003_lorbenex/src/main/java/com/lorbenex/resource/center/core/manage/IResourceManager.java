package com.lorbenex.resource.center.core.manage;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.resource.center.bridge.shop.download.DownloadProgress;
import com.lorbenex.resource.center.core.IResourceCenter;
import com.lorbenex.resource.center.core.ResourceCreateOptions;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.io.InputStream;
import java.util.Map;

/**
 * 资源信息管理类。
 * 包括一些基本信息的管理以及对应资源磁盘文件的管理
 */
public interface IResourceManager {

    /**
     * 重新加载资源信息。
     * <p>当想要强制刷新的时候，进行重新加载</p>
     *
     * @param reuseResourceType 资源类型
     */
    void reload(ReuseResourceType reuseResourceType);

    /**
     * 返回所有的分组信息
     *
     * @param reuseResourceType 资源类型
     * @return {@link JSONArray}
     */
    JSONArray listGroups(ReuseResourceType reuseResourceType);

    /**
     * 在对应的{@code path}下创建分组
     *
     * @param reuseResourceType 资源类型
     * @param path              父分组路径
     * @param groupName         分组名
     * @return 是否创建成功
     */
    boolean createGroup(ReuseResourceType reuseResourceType, String[] path, String groupName);

    /**
     * 在对应的{@code path}下删除分组
     *
     * @param reuseResourceType 资源类型
     * @param path              父分组路径
     * @param groupName         待删除分组名称
     * @return 是否删除成功
     */
    boolean deleteGroup(ReuseResourceType reuseResourceType, String[] path, String groupName);

    /**
     * 在对应的{@code path}下对分组进行改名
     *
     * @param reuseResourceType 资源类型
     * @param path              原始所在分组路径
     * @param oldGroupName      原始分组名
     * @param newGroupName      修改后分组名
     * @return 是否改名成功
     */
    boolean renameGroup(ReuseResourceType reuseResourceType, String[] path, String oldGroupName, String newGroupName);

    /**
     * 搜索对应{@code groupPath}下符合条件的资源
     *
     * @param reuseResourceType 资源类型
     * @param groupPath         父分组路径
     * @param nameKeyword       搜索关键字
     * @param propsFilter       搜索条件
     * @return 存放符合条件的资源JSON数组
     */
    JSONArray listItems(ReuseResourceType reuseResourceType, String[] groupPath, String nameKeyword, Map<String, String[]> propsFilter);


    /**
     * 向对应的资源分组下面添加一个资源
     *
     * @param reuseResourceType 资源类型
     * @param groupPath         分组路径
     * @param props             资源属性
     * @param dataSource        文件流
     * @return 添加后的JSON对象
     */
    JSONObject createItem(ReuseResourceType reuseResourceType, String[] groupPath, Map<String, String> props, InputStream dataSource, ResourceCreateOptions createOptions);

    /**
     * Same as the overload above but without creation options.
     */
    JSONObject createItem(ReuseResourceType reuseResourceType, String[] groupPath, Map<String, String> props, InputStream dataSource);

    /**
     * 删除对应的资源
     *
     * @param reuseResourceType 资源类型
     * @param groupPath         资源所在分组路径链
     * @param resourceIDs       待删除资源ID列表
     * @return 删除的结果
     */
    boolean deleteItem(ReuseResourceType reuseResourceType, String[] groupPath, String[] resourceIDs);

    /**
     * 移动对应的资源到指定路径
     *
     * @param reuseResourceType 资源类型
     * @param groupPath         待移动资源所在分组路径链
     * @param newGroupPath      新的分组路径链
     * @param resourceIDs       待移动的资源ID列表
     * @param reWrite           遇到名称相同的分组或资源是否覆盖
     * @return 移动的结果
     */
    boolean move(ReuseResourceType reuseResourceType, String[] groupPath, String[] newGroupPath, String[] resourceIDs, boolean reWrite);

    /**
     * 更新指定{@code reuseResourceType}指定资源信息
     *
     * @param reuseResourceType 资源类型
     * @param groupPath         首先对应分组的路径链
     * @param resourceID        更新的模板ID
     * @param propsKV           更新的属性
     * @return 更新的结果
     */
    boolean updateItemInfoXml(ReuseResourceType reuseResourceType, String[] groupPath, String resourceID, Map<String, String> propsKV);

    /**
     * 更新指定资源的封面信息
     *
     * @param reuseResourceType 资源类型
     * @param groupPath         资源对应分组的路径链
     * @param resourceID        更新的资源ID
     * @param coverImage        要更新的封面信息
     * @return 更新的结果
     */
    boolean updateCoverImage(ReuseResourceType reuseResourceType, String[] groupPath, String resourceID, byte[] coverImage);

    /**
     * 获取指定的资源ID对象{@link ReuseResourceItem}
     *
     * @param reuseResourceType 资源类型
     * @param resourceID        指定的资源ID
     * @return 资源对象
     */
    ReuseResourceItem getReuseItem(ReuseResourceType reuseResourceType, String resourceID);


    /**
     * 获取指定的资源ID对象{@link ReuseResourceItem}
     *
     * @param reuseResourceID 指定的资源ID
     * @return 资源对象
     */
    ReuseResourceItem getReuseItem(String reuseResourceID);

    /**
     * 从远端下载模板加入到模板中心
     *
     * @param downloadReuseRequest
     * @param downloadProgress
     * @return
     * @throws Exception
     */
    String downloadReuseFromShop(IResourceCenter.DownloadReuseRequest downloadReuseRequest, DownloadProgress downloadProgress) throws Exception;

    /**
     * 获取模板中心模板封面的输入流
     *
     * @param reuseResourceID 模板id
     * @return 模板封面输入流
     */
    InputStream readCoverImage(String reuseResourceID);
}
