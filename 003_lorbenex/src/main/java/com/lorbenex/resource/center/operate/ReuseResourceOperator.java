package com.lorbenex.resource.center.operate;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.resource.center.core.ResourceCreateOptions;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.io.InputStream;
import java.util.Map;

/**
 * 复用资源操作接口层, 对复用资源的增删改查等方法进行抽象
 * <p>
 * 比如: 复用资源本体存储在文件中的, 则调用FileReuseResourceOperator, 该类中可对这种复用资源进行增删改查操作
 */
public interface ReuseResourceOperator {

    /**
     * 获取该复用资源操作类的所有可接受的资源类型
     *
     * @return 资源类型列表
     */
    ReuseResourceType[] acceptTypes();

    /**
     * reload，刷新缓存
     *
     * @param reuseResourceType 复用资源类型
     */
    void reload(ReuseResourceType reuseResourceType);

    /**
     * list groups，获取分组结构
     *
     * @param reuseResourceType 复用资源类型
     */
    JSONArray listGroups(ReuseResourceType reuseResourceType);

    /**
     * create group，新建分组
     *
     * @param reuseResourceType 复用资源类型
     * @param parentPath        分组父路径
     * @param groupName         分组名
     */
    boolean createGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName);

    /**
     * delete group，删除分组
     *
     * @param reuseResourceType 复用资源类型
     * @param parentPath        分组父路径
     * @param groupName         分组名
     */
    boolean deleteGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName);

    /**
     * rename group，重命名分组
     *
     * @param reuseResourceType 复用资源类型
     * @param parentPath        分组父路径
     * @param groupName         旧分组名
     * @param newGroupName      新分组名
     */
    boolean renameGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName, String newGroupName);

    /**
     * list items，获取分组下的复用元素项
     *
     * @param reuseResourceType 复用资源类型
     * @param parentPath        父路径
     * @param searchKeyword     搜索关键词
     * @param tags              分类标签
     */
    JSONArray listItems(ReuseResourceType reuseResourceType, String[] parentPath, String searchKeyword, Map<String, String[]> tags);

    /**
     * delete item by name
     *
     * @param reuseResourceType 复用资源类型
     * @param parentPath        父路径
     * @param path              (group and) item name
     */
    void deleteItemWithName(ReuseResourceType reuseResourceType, String[] parentPath, String path);

    /**
     * create item，创建复用元素项
     *
     * @param reuseResourceType 复用资源类型
     * @param groupPath         分组路径
     * @param props             item相关kv属性
     * @param data              输入流
     * @param options           创建选项配置
     */
    JSONObject createItem(ReuseResourceType reuseResourceType, String[] groupPath, Map<String, String> props,
                          InputStream data, ResourceCreateOptions options);


    /**
     * delete item，删除复用元素项
     *
     * @param reuseResourceType 复用资源类型
     * @param parentID          父路径
     * @param ids               复用元素项ID数组
     */
    boolean deleteItem(ReuseResourceType reuseResourceType, String[] parentID, String[] ids);

    /**
     * move，移动复用元素项
     *
     * @param reuseResourceType 复用资源类型
     * @param currentParentPath 移动来源分组父路径
     * @param targetParentPath  移动目标分组父路径
     * @param ids               复用元素项ID数组
     * @param reWrite           重复时是否覆盖, true覆盖
     */
    boolean move(ReuseResourceType reuseResourceType, String[] currentParentPath, String[] targetParentPath, String[] ids,
                 boolean reWrite);

    /**
     * update cover image，更新复用元素项的封面
     *
     * @param reuseResourceType 复用资源类型
     * @param parentPath        父路径
     * @param reuseResourceID   复用元素项ID
     * @param file              封面数据
     */
    String updateCoverImage(ReuseResourceType reuseResourceType, String[] parentPath, String reuseResourceID, byte[] file);

    /**
     * get reuse item，根据id获取ReuseResourceItem
     *
     * @param reuseResourceType 复用资源类型
     * @param reuseResourceID   复用元素项ID
     */
    ReuseResourceItem getReuseItem(ReuseResourceType reuseResourceType, String reuseResourceID);

}
