/*
 * Exposes the FVS compute endpoints under /view/duchamp/compute. Each action builds an anonymous
 * AbstractDuchampComputeHttpHandler, overrides handleCompute and calls handle, so the per-endpoint
 * code receives a DuchampSessionIDInfo, reads request parameters, calls one
 * DuchampComputeRequestHelper method and prints its JSON. The attribute endpoints pass a method
 * reference as the per-config step: ComputeAttributeParaParser::execute when resolving parameter
 * dependences, ComputeAttributeExecuteService::execute when computing values. The two compute
 * endpoints share a per-state data source cache in DuchampDataSourcePoolProcessor, which is
 * updated before computing and released in a finally block against a running count of configs.
 * Every endpoint carries the class-level cookie-token login checker and FVS template
 * authorization.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.decision.webservice.v10.login.TokenResource;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.compatible.CompatibleMainJarHelper;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.cache.DuchampDataSourcePoolProcessor;
import com.fr.plugin.wysiwyg.web.component.result.stream.StreamJsonResultHelper;
import com.fr.plugin.wysiwyg.web.component.result.stream.StreamSupportHelper;
import com.fr.plugin.wysiwyg.web.compute.impl.ComputeAttributeExecuteService;
import com.fr.plugin.wysiwyg.web.compute.impl.ComputeAttributeParaParser;
import com.fr.plugin.wysiwyg.web.perform.PerformanceRecorder;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.skywalking.apm.toolkit.trace.Trace;
import org.apache.skywalking.apm.toolkit.trace.TraceDomain;

/**
 * 1.内置数据集的计算由于各种环境，需要设置一些信息，比如session等，因此只能在服务层中实现。直接在对应的Actor中实现的，都是直接获取第一个参数environment中的值
 * 2.其他服务层返回值必须是JSON
 */

@Controller("DuchampComputeRequestService")
@RequestMapping("/view/duchamp/compute")
@TraceDomain("COMPUTE")
@LoginStatusChecker(tokenResource = TokenResource.COOKIE)

public class DuchampComputeRequestService {
    /**
     * 解析属性中参数的依赖
     *
     * @param req
     * @param res
     * @throws Exception
     */
    @RequestMapping(value = "/attribute/dependence/para", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void parseAttributeParaDependence(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Resolves parameter dependences in edit mode by reusing computeAttributeWhenEdit with
        // ComputeAttributeParaParser::execute as the per-attribute step instead of the executor,
        // so it follows the same edit path as the computeAttribute endpoint.
        new AbstractDuchampComputeHttpHandler() {
            @Override
            protected void handleCompute(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                String configsStr = WebUtils.getHTTPRequestParameter(req, "configs");
                // Parsing happens before the helper call, so a malformed configs value throws out
                // of handleCompute and nothing is printed.
                JSONArray computeAttributes = new JSONArray(configsStr);
                JSONObject result = DuchampComputeRequestHelper.computeAttributeWhenEdit(req, res, sessionIDInfo, computeAttributes,
                        ComputeAttributeParaParser::execute);
                WebUtils.printAsJSON(res, result);
            }
        }.handle(req, res);
    }

    /**
     * 解析属性中数据集的参数（维度列也会作为数据集的参数，这里由于报错的时候需要单元格定位，所以不作为）
     *
     * @param req
     * @param res
     * @throws Exception
     */
    @RequestMapping(value = "/attribute/dependence/ds", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void parseAttributeDsDependence(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // No configs array is read here; the helper takes the raw request and the session info and
        // builds the data set dependence result itself.
        new AbstractDuchampComputeHttpHandler() {
            @Override
            protected void handleCompute(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                // The helper's JSON object is printed unchanged, with no streaming path.
                JSONObject result = DuchampComputeRequestHelper.parseAttributeDSDependence(req, sessionIDInfo);
                WebUtils.printAsJSON(res, result);
            }
        }.handle(req, res);
    }

    /**
     * 解析属性中字体的依赖（显示条件属性字体内容）
     *
     * @param req
     * @param res
     * @throws Exception
     */
    @RequestMapping(value = "/attribute/dependence/font", method = {RequestMethod.POST})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void parseAttributeFontDependence(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Mapped to POST only, unlike the GET/POST dependence endpoints above; the helper reads
        // what it needs from the request.
        new AbstractDuchampComputeHttpHandler() {
            @Override
            protected void handleCompute(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                JSONObject result = DuchampComputeRequestHelper.parseAttributeFontDependence(req, sessionIDInfo);
                WebUtils.printAsJSON(res, result);
            }
        }.handle(req, res);
    }

    /**
     * 编辑态下计算属性
     *
     * @param req 请求参数
     * @param res
     * @throws Exception
     */
    @RequestMapping(value = "/attribute", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void computeAttribute(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Edit-mode computation. stateId and the session ID key a shared cache entry, and
        // computeCounts is compared against the running sum of configs lengths over calls for that
        // state, which lets work for one state arrive in several requests.
        new AbstractDuchampComputeHttpHandler() {
            @Override
            protected void handleCompute(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                String stateId = WebUtils.getHTTPRequestParameter(req, "stateId");
                int totalComputeCounts = WebUtils.getHTTPRequestIntParameter(req, "computeCounts");
                String configsStr = WebUtils.getHTTPRequestParameter(req, "configs");
                JSONArray computeAttributes = new JSONArray(configsStr);
                // The try begins only after configs is parsed, so a malformed configs throws
                // before the cache is touched and no release runs; everything after this point is
                // balanced by the finally block.
                try {
                    // Both the cache update and the release run only when the main jar reports SQL
                    // deduplication support. The parameter collector is passed as a supplier, so
                    // collecting all attribute parameters from the request is left to the cache
                    // processor to invoke.
                    if (CompatibleMainJarHelper.mainJarHasSupportSqlDeduplication) {
                        DuchampDataSourcePoolProcessor.getInstance().updateStateCache(stateId, sessionIDInfo.getSessionID(),
                                DuchampComputeRequestHelper.parseCacheDSNamesFromReq(req),
                                () -> DuchampComputeRequestHelper.collectAllComputeAttributesParams(req));
                    }
                    // With streaming support, the helper call is wrapped in a supplier handed to
                    // StreamJsonResultHelper, which writes the result. Otherwise the result is
                    // built here and printed as one JSON object. Both branches run the same
                    // computation with the same executor.
                    if (StreamSupportHelper.isStreamSupported()) {
                        StreamJsonResultHelper.wrapHandleResult(req, res, () ->
                                DuchampComputeRequestHelper.computeAttributeWhenEdit(req, res, sessionIDInfo, computeAttributes,
                                        ComputeAttributeExecuteService::execute), sessionIDInfo);
                    } else {
                        JSONObject result = DuchampComputeRequestHelper.computeAttributeWhenEdit(req, res, sessionIDInfo, computeAttributes,
                                ComputeAttributeExecuteService::execute);
                        WebUtils.printAsJSON(res, result);
                    }
                } finally {
                    if (CompatibleMainJarHelper.mainJarHasSupportSqlDeduplication) {
                        // Each call adds its own configs length to the state's shared counter, and
                        // the predicate is true only for the call that makes the sum exactly
                        // computeCounts. Example: computeCounts 10 and two requests carrying 4 and
                        // 6 configs; the first yields 4, which is false, and the second yields 10,
                        // which is true. Because this is in finally, the count is added even when
                        // the computation throws.
                        DuchampDataSourcePoolProcessor.getInstance().releaseStateCache(stateId, sessionIDInfo.getSessionID(),
                                count -> count.addAndGet(computeAttributes.length()) == totalComputeCounts);
                    }
                }
            }

            // Returns true for the base class's render memory scope hook; the label below marks
            // this scope as edit-mode computation.
            @Override
            protected boolean renderMemoryScopeEnabled() {
                return true;
            }

            @Override
            protected String renderMemoryScopeDetail(HttpServletRequest req) {
                return "fvs_edit_compute";
            }
        }.handle(req, res);
    }

    /**
     * 根据JWebForm指令参数获取依赖数据
     *
     * @param req
     * @param res
     * @throws Exception
     */
    @RequestMapping(value = "", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @Trace
    public void computeById(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Preview counterpart of computeAttribute, with the same parameters, cache update,
        // streaming choice and counted release, but computed through computeAttributeWhenPreview.
        // It also carries the SkyWalking @Trace annotation under the class's COMPUTE trace domain.
        new AbstractDuchampComputeHttpHandler() {
            @Override
            protected void handleCompute(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                String stateId = WebUtils.getHTTPRequestParameter(req, "stateId");
                int totalComputeCounts = WebUtils.getHTTPRequestIntParameter(req, "computeCounts");
                String configsStr = WebUtils.getHTTPRequestParameter(req, "configs");
                JSONArray configsJA = new JSONArray(configsStr);
                try {
                    if (CompatibleMainJarHelper.mainJarHasSupportSqlDeduplication) {
                        DuchampDataSourcePoolProcessor.getInstance().updateStateCache(stateId, sessionIDInfo.getSessionID(),
                                DuchampComputeRequestHelper.parseCacheDSNamesFromReq(req),
                                () -> DuchampComputeRequestHelper.collectAllComputeAttributesParams(req));
                    }
                    // As in edit mode, the streaming and non-streaming branches differ only in how
                    // the result is written.
                    if (StreamSupportHelper.isStreamSupported()) {
                        StreamJsonResultHelper.wrapHandleResult(req, res, () ->
                                DuchampComputeRequestHelper.computeAttributeWhenPreview(req, res, sessionIDInfo, configsJA,
                                        ComputeAttributeExecuteService::execute), sessionIDInfo);
                    } else {
                        JSONObject result = DuchampComputeRequestHelper.computeAttributeWhenPreview(req, res, sessionIDInfo, configsJA,
                                ComputeAttributeExecuteService::execute);
                        WebUtils.printAsJSON(res, result);
                    }
                } finally {
                    if (CompatibleMainJarHelper.mainJarHasSupportSqlDeduplication) {
                        // Same counting rule as in edit mode: only the call whose configs length
                        // brings the shared sum exactly to computeCounts makes the predicate true.
                        DuchampDataSourcePoolProcessor.getInstance().releaseStateCache(stateId, sessionIDInfo.getSessionID(),
                                count -> count.addAndGet(configsJA.length()) == totalComputeCounts);
                    }
                }
            }

            // Same hook as in edit mode, labelled fvs_preview_compute so preview computation can
            // be told apart from edit computation.
            @Override
            protected boolean renderMemoryScopeEnabled() {
                return true;
            }

            @Override
            protected String renderMemoryScopeDetail(HttpServletRequest req) {
                return "fvs_preview_compute";
            }
        }.handle(req, res);
    }

    /**
     * 进行属性依赖的计算，参数计算可能有依赖关系，需要将依赖的参数一并计算
     *
     * @param req
     * @param res
     * @throws Exception
     */
    @RequestMapping(value = "/dependence", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @Trace
    public void computeDependenceById(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Preview-mode dependence resolution. It runs computeAttributeWhenPreview with the
        // parameter parser as the step and uses neither the state cache nor the streaming path
        // that computeById uses.
        new AbstractDuchampComputeHttpHandler() {
            @Override
            protected void handleCompute(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                String configsStr = WebUtils.getHTTPRequestParameter(req, "configs");
                JSONArray configsJA = new JSONArray(configsStr);
                JSONObject result = DuchampComputeRequestHelper.computeAttributeWhenPreview(req, res, sessionIDInfo, configsJA,
                        ComputeAttributeParaParser::execute);
                WebUtils.printAsJSON(res, result);
            }

            // Calls super first so the base class's recording of the duration is kept, then also
            // adds the same duration to the dependence figure, so dependence time is counted in
            // both.
            @Override
            protected void addComputeDuration(PerformanceRecorder performanceRecorder, long duration) {
                super.addComputeDuration(performanceRecorder, duration);
                performanceRecorder.addDependenceDuration(duration);
            }
        }.handle(req, res);
    }

    /**
     * 注册需要监测的计算
     *
     * @param req
     * @param res
     * @throws Exception
     */
    @RequestMapping(value = "/monitor/register", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void computeRegisterMonitor(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Registers computes for monitoring: the computes parameter must be a JSON array, and the
        // helper's result is printed as JSON.
        new AbstractDuchampComputeHttpHandler() {
            @Override
            protected void handleCompute(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                String computes = WebUtils.getHTTPRequestParameter(req, "computes");
                JSONArray ja = new JSONArray(computes);
                WebUtils.printAsJSON(res, DuchampComputeRequestHelper.registerComputes(sessionIDInfo, ja));
            }
        }.handle(req, res);
    }

    /**
     * Same shape as the monitor registration endpoint: a JSON array from the computes parameter is
     * passed with the session info, and the helper's result is printed.
     */
    @RequestMapping(value = "/check/plain/computes", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void checkPlainComputes(HttpServletRequest req, HttpServletResponse res) throws Exception {
        new AbstractDuchampComputeHttpHandler() {
            @Override
            protected void handleCompute(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                String computes = WebUtils.getHTTPRequestParameter(req, "computes");
                JSONArray ja = new JSONArray(computes);
                WebUtils.printAsJSON(res, DuchampComputeRequestHelper.checkPlainComputes(sessionIDInfo, ja));
            }
        }.handle(req, res);
    }

    /**
     * 检测参数是否仍然被计算，和显示条件的处理逻辑反过来就行
     *
     * @param req
     * @param res
     * @throws Exception
     */
    @RequestMapping(value = "/monitor/check", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void computeCheckMonitor(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Here computes must be a JSON object, not an array, and the check runs against the
        // session's form rather than the whole session info; the result is printed as a JSON
        // array.
        new AbstractDuchampComputeHttpHandler() {
            @Override
            protected void handleCompute(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                String computes = WebUtils.getHTTPRequestParameter(req, "computes");
                JSONObject computesJO = new JSONObject(computes);
                JSONArray jsonArray = DuchampComputeRequestHelper.checkComputes(computesJO, sessionIDInfo.getForm());
                WebUtils.printAsJSON(res, jsonArray);
            }
        }.handle(req, res);
    }
}
