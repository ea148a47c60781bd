/*
 * Declares the HTTP-facing operations of the resource center, each taking the servlet request and
 * response and allowed to throw any Exception. It covers group and resource management, cover
 * images, template application, login checks, shop interaction and metrics. The delete, rename,
 * list and move methods for groups and resources also receive a ResourceCenterService.Bean, and
 * submitMetric a ResourceCenterService.MetricBean, in addition to the raw request.
 */
package com.lorbenex.resource.center.request;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ResourceCenterController is the implementation shown here, and it delegates each method to
 * ResourceCenterService.
 */
public interface IResourceCenterApi {
    /**
     * reload，刷新缓存
     */
    void reload(HttpServletRequest request, HttpServletResponse res) throws Exception;

    /**
     * get group structure（获取分组）
     */
    void listGroups(HttpServletRequest request, HttpServletResponse res) throws Exception;

    /**
     * create group（创建分组）
     */
    void createGroup(HttpServletRequest request, HttpServletResponse res) throws Exception;

    /**
     * delete group（删除分组(+其中资源)）
     */
    void deleteGroup(HttpServletRequest request, HttpServletResponse res, ResourceCenterService.Bean bean) throws Exception;

    /**
     * rename group（重命名分组）
     */
    void renameGroup(HttpServletRequest request, HttpServletResponse res, ResourceCenterService.Bean bean) throws Exception;

    /**
     * get reuse item info in target group（获取分组下的资源列表）
     */
    void listReuseResource(HttpServletRequest request, HttpServletResponse res, ResourceCenterService.Bean bean) throws Exception;

    /**
     * 拖到导入面板前的检查
     */
    void importLoginCheck(HttpServletRequest request, HttpServletResponse res) throws Exception;

    /**
     * 导入模板等资源文件(+资源信息)
     */
    void createReuseResource(HttpServletRequest request, HttpServletResponse res) throws Exception;

    /**
     * 复用 删除资源（模板等）
     */
    void deleteReuseResource(HttpServletRequest request, HttpServletResponse res, ResourceCenterService.Bean bean) throws Exception;

    /**
     * 移动资源到目标分组
     */
    void moveReuseResource(HttpServletRequest request, HttpServletResponse res, ResourceCenterService.Bean bean) throws Exception;

    /**
     * 修改资源的基础属性信息
     */
    void updateItemInfo(HttpServletRequest request, HttpServletResponse res) throws Exception;

    /**
     * 更新封面
     */
    void updateCoverImage(HttpServletRequest request, HttpServletResponse res) throws Exception;

    /**
     * 读封面
     */
    void readCoverImage(HttpServletRequest request, HttpServletResponse res) throws Exception;

    /**
     * 应用模板前的检查
     */
    void applyLoginCheck(HttpServletRequest request, HttpServletResponse res) throws Exception;

    /**
     * 使用本地模板
     */
    void applyLocalTemplate(HttpServletRequest request, HttpServletResponse res) throws Exception;

    /**
     * 使用网络模板
     */
    void applyOnlineTemplate(HttpServletRequest request, HttpServletResponse res) throws Exception;

    /**
     * 下载（在线商店中的）复用资源(+设置分类标签使用次数和商品发布统计)
     */
    void downloadReuseFromShop(HttpServletRequest request, HttpServletResponse res) throws Exception;

    /**
     * Like the getters that follow, it declares no return value, so whatever it produces must go
     * out through the response.
     */
    void getUsername(HttpServletRequest request, HttpServletResponse res) throws Exception;

    /**
     * This and getReuseBasicInfo correspond by name to GET_REUSE_CREATE_INFO and
     * GET_REUSE_BASIC_INFO, both GET paths in ResourceRequestConstants.
     */
    void getReuseCreateInfo(HttpServletRequest request, HttpServletResponse res) throws Exception;

    void getReuseBasicInfo(HttpServletRequest request, HttpServletResponse res) throws Exception;

    void getLocale(HttpServletRequest request, HttpServletResponse res) throws Exception;

    /**
     * ResourceRequestConstants lists GET_STH_FROM_SHOP and POST_STH_TO_SHOP on one path, told
     * apart only by HTTP method; this method and postSthToShop carry the matching names.
     */
    void getSthFromShop(HttpServletRequest request, HttpServletResponse res) throws Exception;

    void postSthToShop(HttpServletRequest request, HttpServletResponse res) throws Exception;

    /**
     * The only method whose extra argument is a MetricBean rather than a Bean.
     */
    void submitMetric(HttpServletRequest request, HttpServletResponse res, ResourceCenterService.MetricBean metricBean) throws Exception;

}
