/*
 * Exposes HTTP endpoints under /view/duchamp/reuse for managing reusable resources: groups, items,
 * covers, import checks and apply checks. Most endpoints pass the request and response straight to
 * one shared ReuseResourceCenterService instance, which writes the response itself. Some of them
 * make that call inside DuchampExceptionHandler.handleRequestDealException; the others let
 * exceptions propagate. Two endpoints do their work here. generateReuseWidget packs a widget
 * snapshot and its resource list into a widget.json file under a content folder. readReuse reads
 * image, video or widget resources back, and it accepts widget.json either as an object holding
 * widgets and resources or as a bare widget array.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.lorbenex.resource.center.request.ResourceCenterService;
import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.decision.webservice.v10.login.TokenResource;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.app.reuse.web.center.service.ReuseResourceCenterService;
import com.fr.plugin.wysiwyg.compatible.ResourceCompatibleHelper;
import com.fr.plugin.wysiwyg.focuspoint.reuse.ReuseFocusPointHelper;
import com.fr.plugin.wysiwyg.focuspoint.reuse.ReuseResourceSource;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceInfoManager;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceType;
import com.fr.plugin.wysiwyg.web.bean.reuse.GenerateWidgetBean;
import com.fr.plugin.wysiwyg.web.controller.exception.DuchampExceptionHandler;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;
import com.fr.web.cache.ResourceCache;
import com.fr.web.utils.WebUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Every endpoint needs a login, checked through the cookie token. Each handler also carries its
 * own TemplateAuth check for the FVS template product type.
 */
@Controller("DuchampReuseRequestService")
@RequestMapping(path = "/view/duchamp/reuse")
@LoginStatusChecker(tokenResource = TokenResource.COOKIE)
public class DuchampReuseRequestService {

    /**
     * One instance is created per controller object and used by every handler below;
     * request-specific data reaches it only through the request, response and bean arguments.
     */
    private final ResourceCenterService service = new ReuseResourceCenterService();

    /**
     * Used by readReuse to tell a widget.json that holds a JSON object from one that holds a bare
     * JSON array.
     */
    private static final String LEFT_BRACE = "{";

    @RequestMapping(value = "/reload", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void reload(HttpServletRequest request, HttpServletResponse res) throws Exception {
        // The reload call runs inside the exception handler, so its failures go to that handler.
        // listGroups and the other unwrapped handlers below let exceptions leave the controller
        // method.
        DuchampExceptionHandler.handleRequestDealException(request, res, () -> service.reload(request, res));
    }

    @RequestMapping(value = "/group", method = RequestMethod.GET)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void listGroups(HttpServletRequest request, HttpServletResponse res) throws Exception {
        service.listGroups(request, res);
    }

    @RequestMapping(value = "/group", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void createGroup(HttpServletRequest request, HttpServletResponse res) throws Exception {
        service.createGroup(request, res);
    }

    @RequestMapping(value = "/group", method = RequestMethod.DELETE)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void deleteGroup(HttpServletRequest request, HttpServletResponse res, @RequestBody ResourceCenterService.Bean bean) throws Exception {
        // The group to delete comes from the JSON request body bound to
        // ResourceCenterService.Bean. The same bean type carries the inputs for rename, item list,
        // item delete and item move.
        service.deleteGroup(request, res, bean);
    }

    @RequestMapping(value = "/group", method = RequestMethod.PUT)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void renameGroup(HttpServletRequest request, HttpServletResponse res, @RequestBody ResourceCenterService.Bean bean) throws Exception {
        service.renameGroup(request, res, bean);
    }

    @RequestMapping(value = "/item/list", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void listReuseResource(HttpServletRequest request, HttpServletResponse res, @RequestBody ResourceCenterService.Bean bean) throws Exception {
        service.listReuseResource(request, res, bean);
    }

    @RequestMapping(value = "/import/loginCheck", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void importLoginCheck(HttpServletRequest request, HttpServletResponse res) throws Exception {
        // Like reload, create and readReuse, the import login check runs through the exception
        // handler.
        DuchampExceptionHandler.handleRequestDealException(request, res, () -> service.importLoginCheck(request, res));
    }

    @RequestMapping(value = "/item", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void createReuseResource(HttpServletRequest request, HttpServletResponse res) throws Exception {
        // No bean is bound here, so any reading of the request body happens inside the service.
        DuchampExceptionHandler.handleRequestDealException(request, res, () -> service.createReuseResource(request, res));
    }

    @RequestMapping(value = "/item", method = RequestMethod.DELETE)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void deleteReuseResource(HttpServletRequest request, HttpServletResponse res, @RequestBody ResourceCenterService.Bean bean) throws Exception {
        service.deleteReuseResource(request, res, bean);
    }

    @RequestMapping(value = "/item/move", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void moveReuseResource(HttpServletRequest request, HttpServletResponse res, @RequestBody ResourceCenterService.Bean bean) throws Exception {
        service.moveReuseResource(request, res, bean);
    }

    @RequestMapping(value = "/item/info", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void updateItemInfo(HttpServletRequest request, HttpServletResponse res) throws Exception {
        service.updateItemInfo(request, res);
    }

    @RequestMapping(value = "/item/cover", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void updateCoverImage(HttpServletRequest request, HttpServletResponse res) throws Exception {
        service.updateCoverImage(request, res);
    }

    @RequestMapping(value = "/apply/loginCheck", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void applyLoginCheck(HttpServletRequest request, HttpServletResponse res) throws Exception {
        service.applyLoginCheck(request, res);
    }

    @RequestMapping(value = "/apply/v2/tpl", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void applyTplV2(HttpServletRequest request, HttpServletResponse res) throws Exception {
        // Path /apply/v2/tpl delegates to applyLocalTemplate on the shared service.
        service.applyLocalTemplate(request, res);
    }
    // resource
    @RequestMapping(value = "/resource/cover/image", method = RequestMethod.GET)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @ResourceCache
    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    public void getCoverImage(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // The service writes the cover image to the response. This endpoint also carries
        // ResourceCache and repeats the class-level cookie login check.
        service.readCoverImage(req, res);
    }

    /**
     * 根据组件快照生成复用组件
     */
    @RequestMapping(value = "/generate/widget", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void generateReuseWidget(HttpServletResponse res, @RequestBody GenerateWidgetBean bean) throws Exception {

        // Resource descriptors arrive in the bean as a JSON array string. The loop below skips any
        // entry that is not a JSON object.
        JSONArray resourceInfos = new JSONArray(bean.getResourceInfos());
        ArrayList<String> resourceNames = new ArrayList<>();

        // 将reuse的资源位置从 resources 改为 content
        for (int i = 0; i < resourceInfos.length(); i++) {
            JSONObject resourceInfo = resourceInfos.optJSONObject(i);
            if (resourceInfo != null) {
                // An entry with an empty name is left out of resourceNames, but its name is still
                // rewritten below and becomes content joined with an empty string. Example: the
                // name img/a.png is stored as content/img/a.png in the descriptor written into
                // widget.json.
                String resourceName = resourceInfo.optString("name");
                // 过滤 name 为空的情况
                if (StringUtils.isNotEmpty(resourceName)) {
                    // Only these non-empty names are handed to the helper as the resources to
                    // include.
                    resourceNames.add(resourceName);
                }
                //  reuse里面资源信息存放到 content 文件夹，不能用 resources
                resourceInfo.put("name", StableUtils.pathJoin("content", resourceName));
            }
        }

        // The helper supplies a generator, and the lambda adds exactly one file, widget.json. That
        // file holds the object {widgets: snapshot array, resources: rewritten descriptors},
        // encoded as UTF-8, and readReuse recognises this form by its leading brace.
        JSONObject result = DuchampReuseRequestHelper.generateReuseWidgetResource(bean, resourceNames.toArray(new String[0]), generator -> {
            JSONArray widgets = new JSONArray(bean.getSnapshot());
            JSONObject content = new JSONObject();
            content.put("widgets", widgets);
            content.put("resources", resourceInfos);
            generator.addContentFile("widget.json", content.toString().getBytes(StandardCharsets.UTF_8));
        });

        // The focus point is recorded only after generation returns; if generation throws, nothing
        // is recorded and nothing is printed.
        ReuseFocusPointHelper.addFocusPoint(ReuseResourceSource.GENERATE_WIDGET_IN_TPL, ReuseResourceType.F_WIDGET);
        WebUtils.printAsJSON(res, result);
    }

    /**
     * 读取资源
     */
    @RequestMapping(value = "/read", method = RequestMethod.GET)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void readReuse(HttpServletRequest request, HttpServletResponse res) {
        // Everything runs inside the exception handler. The reply is a JSON object with content,
        // resources and env keys, written with printAsString rather than printAsJSON.
        DuchampExceptionHandler.handleRequestDealException(request, res, () -> {
            JSONObject result = new JSONObject();
            JSONArray resources = new JSONArray();
            // 获取资源类型
            ReuseResourceType reuseResourceType = reuseResourceType(request);

            JSONObject env = new JSONObject();
            // The reuseID parameter is echoed back in env and is the key for every read below.
            String reuseID = WebUtils.getHTTPRequestParameter(request, "reuseID");
            env.put("reuseID", reuseID);

            //  读取资源
            if (reuseResourceType == ReuseResourceType.IMAGE) {
                // Image and video reads append the helper's entries to resources and set no
                // content key. Any type other than IMAGE, VIDEO or F_WIDGET leaves resources as an
                // empty array.
                resources.addAll(DuchampReuseRequestHelper.readImage(reuseID));
            } else if (reuseResourceType == ReuseResourceType.VIDEO) {
                resources.addAll(DuchampReuseRequestHelper.readVideo(reuseID));
            } else if (reuseResourceType == ReuseResourceType.F_WIDGET){ // 读取复用组件
                //  读取复用组件内容
                String widgetInfos = new String(
                        ReuseResourceInfoManager.readFullyInnerResource(reuseID, StableUtils.pathJoin(new String[] { "content", "widget.json" })), StandardCharsets.UTF_8);
                // widget.json comes in two forms. If its text starts with a brace, it is the
                // object written by generateReuseWidget and already carries widgets and resources.
                // Otherwise it is a bare widget array, and the resource descriptors are rebuilt
                // from that snapshot.
                JSONArray widgetSnapshot;
                if (widgetInfos.startsWith(LEFT_BRACE)) {
                    JSONObject newWidgetInfos = new JSONObject(widgetInfos);
                    widgetSnapshot = newWidgetInfos.optJSONArray("widgets");
                    result.put("content", widgetSnapshot);
                    // The F_WIDGET branch replaces the resources array outright instead of
                    // appending to it.
                    resources = newWidgetInfos.optJSONArray("resources");

                } else {
                    // In the bare-array form, the file is read again and its text parsed as the
                    // widget snapshot.
                    widgetSnapshot = new JSONArray(
                            new String(ReuseResourceInfoManager.readFullyInnerResource(reuseID, StableUtils.pathJoin(new String[] { "content", "widget.json" })), StandardCharsets.UTF_8)
                    );
                    // No template path is passed (null); the helper builds descriptors using
                    // content as the folder.
                    Pair<JSONArray, JSONArray> contentAndResources = generateContentAndResourceFromWidgetReuse(widgetSnapshot, null);
                    result.put("content", contentAndResources.getFirst());
                    resources = contentAndResources.getSecond();
                }

            }
            result.put("resources", resources);
            result.put("env", env);
            WebUtils.printAsString(res, String.valueOf(result));
        });
    }

    /**
     *  批量修改，resource文件夹的改为content
     */
    private Pair<JSONArray, JSONArray> generateContentAndResourceFromWidgetReuse(JSONArray widgetSnapshots, String tplPath) {
        JSONArray resourceInfos = JSONArray.create();
        // resourceInfos is filled by the helper from the snapshots, with content as the folder. A
        // new HashSet is passed on each call, so nothing gathered during one read is carried into
        // the next.
        ResourceCompatibleHelper.generateResourceInfosFromWidgetSnapshotInTpl(widgetSnapshots, "content", tplPath, resourceInfos, new HashSet<>());

        // First holds the same snapshot array object that was passed in; second holds the filled
        // descriptors.
        Pair<JSONArray, JSONArray> result = new Pair<>();
        result.setFirst(widgetSnapshots);
        result.setSecond(resourceInfos);
        return result;
    }

    /**
     * Reads the resourceType parameter and maps it with ReuseResourceType.parse. readReuse
     * compares the result only against IMAGE, VIDEO and F_WIDGET.
     */
    private static ReuseResourceType reuseResourceType(HttpServletRequest request) {
        String type = WebUtils.getHTTPRequestParameter(request, "resourceType");
        return ReuseResourceType.parse(type);
    }
}
