/*
 * Implements IResourceCenterApi as a thin layer: each method hands its request, response and any
 * bean straight to one ResourceCenterService and returns nothing of its own. The service is chosen
 * once at construction, either built here around a new ResourceCenterImpl or supplied by the
 * caller, and is never replaced, so all calls on one controller share it. Exceptions thrown by the
 * service pass through unchanged, since each method declares throws Exception.
 */
package com.lorbenex.resource.center.request;

import com.lorbenex.resource.center.core.ResourceCenterImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResourceCenterController implements IResourceCenterApi {
    /**
     * Final and set only in the constructors; each handler below depends on it, so it must be
     * non-null before the first request.
     */
    private final ResourceCenterService service;

    /**
     * The no-argument constructor wires in the default ResourceCenterImpl; each controller built
     * this way gets its own service and implementation instance.
     */
    public ResourceCenterController() {
        service = new ResourceCenterService(new ResourceCenterImpl());
    }

    /**
     * Accepts a ready-made service, stored as given without a null check, so a null service fails
     * only when a handler runs.
     */
    public ResourceCenterController(ResourceCenterService service) {
        this.service = service;
    }

    /**
     * reload，刷新缓存
     */
    @Override
    public void reload(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        // ResourceRequestConstants lists RELOAD on /reuse/reload for both GET and POST.
        service.reload(httpServletRequest, httpServletResponse);
    }


    /**
     * get group structure（获取分组）
     */
    @Override
    public void listGroups(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        // Four entries in ResourceRequestConstants share /reuse/group (GET, POST, DELETE, PUT) and
        // match this and the next three handlers by name.
        service.listGroups(httpServletRequest, httpServletResponse);
    }

    /**
     * create group（创建分组）
     */
    @Override
    public void createGroup(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        service.createGroup(httpServletRequest, httpServletResponse);
    }

    /**
     * delete group（删除分组(+其中资源)）
     */
    @Override
    public void deleteGroup(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, ResourceCenterService.Bean bean) throws Exception {
        // The bean reaches the service as received; this layer neither reads nor validates it.
        service.deleteGroup(httpServletRequest, httpServletResponse, bean);
    }

    /**
     * rename group（重命名分组）
     */
    @Override
    public void renameGroup(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, ResourceCenterService.Bean bean) throws Exception {
        service.renameGroup(httpServletRequest, httpServletResponse, bean);
    }

    /**
     * get reuse item info in target group（获取分组下的资源列表）
     */
    @Override
    public void listReuseResource(HttpServletRequest request, HttpServletResponse res, ResourceCenterService.Bean bean) throws Exception {
        // As with the group handlers, /reuse/resource in ResourceRequestConstants is shared by the
        // list, create, delete and move entries, told apart only by HTTP method.
        service.listReuseResource(request, res, bean);
    }

    /**
     * 拖到导入面板前的检查
     */
    @Override
    public void importLoginCheck(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        service.importLoginCheck(httpServletRequest, httpServletResponse);
    }

    /**
     * 导入模板等资源文件(+资源信息)
     */
    @Override
    public void createReuseResource(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        service.createReuseResource(httpServletRequest, httpServletResponse);
    }

    /**
     * 复用 删除资源（模板等）
     */
    @Override
    public void deleteReuseResource(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, ResourceCenterService.Bean bean) throws Exception {
        service.deleteReuseResource(httpServletRequest, httpServletResponse, bean);
    }

    /**
     * 移动资源到目标分组
     */
    @Override
    public void moveReuseResource(HttpServletRequest req, HttpServletResponse httpServletResponse, ResourceCenterService.Bean bean) throws Exception {
        service.moveReuseResource(req, httpServletResponse, bean);
    }

    /**
     * 修改资源的基础属性信息
     */
    @Override
    public void updateItemInfo(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        // In ResourceRequestConstants the entry with the /reuse/resource/info path is named
        // UPDATE_REUSE_RESOURCE, not after this method.
        service.updateItemInfo(httpServletRequest, httpServletResponse);
    }

    /**
     * 更新封面
     */
    @Override
    public void updateCoverImage(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        // Cover image update (PUT) and read (GET) share /reuse/resource/cover/image in
        // ResourceRequestConstants.
        service.updateCoverImage(httpServletRequest, httpServletResponse);
    }

    /**
     * 读封面
     */
    @Override
    public void readCoverImage(HttpServletRequest request, HttpServletResponse res) throws Exception {
        service.readCoverImage(request, res);
    }

    /**
     * 应用模板前的检查
     */
    @Override
    public void applyLoginCheck(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        service.applyLoginCheck(httpServletRequest, httpServletResponse);
    }

    /**
     * 使用本地模板
     */
    @Override
    public void applyLocalTemplate(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        service.applyLocalTemplate(httpServletRequest, httpServletResponse);
    }

    /**
     * 使用网络模板
     */
    @Override
    public void applyOnlineTemplate(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        service.applyOnlineTemplate(httpServletRequest, httpServletResponse);
    }

    /**
     * 下载（在线商店中的）复用资源(+设置分类标签使用次数和商品发布统计)
     */
    @Override
    public void downloadReuseFromShop(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        // ResourceRequestConstants names the POST /reuse/resource/download entry
        // DOWNLOAD_REUSE_RESOURCE.
        service.downloadReuseFromShop(httpServletRequest, httpServletResponse);
    }

    /**
     * Like the handlers above, this and the following overrides only forward;
     * ResourceRequestConstants lists GET_LOCALE, GET_USERNAME, GET_REUSE_CREATE_INFO and
     * GET_REUSE_BASIC_INFO as GET paths under /reuse/resource.
     */
    @Override
    public void getLocale(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        service.getLocale(httpServletRequest, httpServletResponse);
    }

    @Override
    public void getUsername(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        service.getUsername(httpServletRequest, httpServletResponse);
    }

    @Override
    public void getReuseCreateInfo(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        service.getReuseCreateInfo(httpServletRequest, httpServletResponse);
    }

    @Override
    public void getReuseBasicInfo(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        service.getReuseBasicInfo(httpServletRequest, httpServletResponse);
    }

    /**
     * getSthFromShop and postSthToShop line up with the GET and POST entries sharing
     * /reuse/resource/something.
     */
    @Override
    public void getSthFromShop(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        service.getSthFromShop(httpServletRequest, httpServletResponse);
    }

    @Override
    public void postSthToShop(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        service.postSthToShop(httpServletRequest, httpServletResponse);
    }

    /**
     * The metric bean is forwarded exactly as received, like the Bean arguments of the group and
     * resource handlers.
     */
    @Override
    public void submitMetric(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, ResourceCenterService.MetricBean metricBean) throws Exception {
        service.submitMetric(httpServletRequest, httpServletResponse, metricBean);
    }

}
