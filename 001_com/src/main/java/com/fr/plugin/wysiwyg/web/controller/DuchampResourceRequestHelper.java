/*
 * Serves and stores the files behind the visual editor's templates over HTTP. Requests enter
 * through getResource, getVideoResource, getJSON43DResource and uploadCustomTemplateAsserts.
 * readSource picks where a file comes from: a theme's attachments, a reuse package, web resources
 * under com/fr, or the template's edit cache or preview archive. dealRes then sets cache and
 * content-type headers and copies the bytes out. JSON widget files of a session may first be
 * rewritten by a chain of compatibility steps, and the session remembers which files it already
 * served that way. Uploads go to a theme's attachments or, after a path check, into the edit
 * cache, with optional unzip, WebP conversion, video cover generation and moov relocation.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.base.Utils;
import com.fr.base.core.ParseResult;
import com.fr.decision.webservice.v10.map.geojson.bean.JSONMapper;
import com.fr.decision.webservice.v10.map.geojson.helper.GEOJSONHelper;
import com.fr.decision.webservice.v10.map.geojson.helper.GEOJSONUtils;
import com.fr.general.ComparatorUtils;
import com.fr.general.IOUtils;
import com.fr.invoke.Reflect;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.chart.VanChartAttrHelper;
import com.fr.plugin.chart.map.server.CompatibleGEOJSONHelper;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;
import com.fr.plugin.wysiwyg.compatible.CalderBackgroundCompatibility;
import com.fr.plugin.wysiwyg.compatible.CalderResourceIdAndCustomAnimationCompatibility;
import com.fr.plugin.wysiwyg.compatible.CalderWidgetRefresh2OptionCompatibility;
import com.fr.plugin.wysiwyg.compatible.CompatibleHelper;
import com.fr.plugin.wysiwyg.compatible.CompatibleVersion;
import com.fr.plugin.wysiwyg.compatible.PageCalderBackgroundDatalayerActionCompatibility;
import com.fr.plugin.wysiwyg.compatible.ResourceCompatibleHelper;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.DuchampResourceInfoUtils;
import com.fr.plugin.wysiwyg.io.fvs.FVSFileOperate;
import com.fr.plugin.wysiwyg.resource.ResourceItem;
import com.fr.plugin.wysiwyg.resource.ResourceType;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceConstants;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceInfoManager;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceType;
import com.fr.plugin.wysiwyg.reuse.utils.ReuseResourceUtils;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.monitor.MonitorVideoHelper;
import com.fr.plugin.wysiwyg.web.monitor.MonitorVideoMoovBoxHelper;
import com.fr.plugin.wysiwyg.web.monitor.exception.NotMediaPluginException;
import com.fr.plugin.wysiwyg.web.theme.FVSTemplateStyle;
import com.fr.plugin.wysiwyg.web.theme.FVSTemplateStyleConfig;
import com.fr.plugin.wysiwyg.web.utils.GetFirstFrameFromVideoUtils;
import com.fr.plugin.wysiwyg.web.weblet.Duchamplet;
import com.fr.stable.CommonUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;
import com.fr.transaction.CallBackAdaptor;
import com.fr.util.OutletUtils;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.gzip.GZIPResponseWrapper;
import com.fr.web.utils.WebUtils;
import com.luciad.imageio.webp.WebPEncoderOptions;
import com.luciad.imageio.webp.WebPImageWriterSpi;
import com.luciad.imageio.webp.WebPWriteParam;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.apache.skywalking.apm.toolkit.trace.Trace;

/**
 * Holds only static members; the locale cache below is the only state here that changes across
 * requests.
 */
public class DuchampResourceRequestHelper {
    /**
     * Caches each locale's JSON text after the first fetchI18NJs call for it; keys are only
     * locales that SUPPORT_LANS contains, because fetchI18NJs maps any other locale to CHINA
     * first.
     */
    private static Map<Locale, String> LOCALE_MAP = new ConcurrentHashMap<>();

    /**
     * Maps each supported locale to its bundled locale JSON; US and the bare ENGLISH locale share
     * one file. Any locale not listed here is served as CHINA.
     */
    private static HashMap<Locale, String> SUPPORT_LANS = new HashMap<Locale, String>() {{
        put(Locale.US, "/com/fr/plugin/wysiwyg/web/i18n/locales/en_US.json");
        put(Locale.ENGLISH, "/com/fr/plugin/wysiwyg/web/i18n/locales/en_US.json");
        put(Locale.JAPAN, "/com/fr/plugin/wysiwyg/web/i18n/locales/ja_JP.json");
        put(Locale.KOREA, "/com/fr/plugin/wysiwyg/web/i18n/locales/ko_KR.json");
        put(Locale.CHINA, "/com/fr/plugin/wysiwyg/web/i18n/locales/zh_CN.json");
        put(Locale.TAIWAN, "/com/fr/plugin/wysiwyg/web/i18n/locales/zh_TW.json");
    }};
    /**
     * Suffixes are matched case-sensitively against the text after the last dot, so "a.PNG" is not
     * treated as an image by isImageResource.
     */
    private static final Set<String> IMAGE_SUFFIXES = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "apng", "webp", "hdr", "gif"));

    /**
     * Main resource endpoint. The steps run in this order: existence probe, then the JSON
     * compatibility rewrite (which may answer on its own), then gzip wrapping for text, then video
     * range handling, and finally the plain copy through dealRes. The resource parameter must be
     * non-null, since the suffix checks call endsWith on it.
     */
    @Trace
    static void getResource(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String resource = WebUtils.getHTTPRequestParameter(req, "resource");
        boolean onlyCheckExist = WebUtils.getHTTPRequestBoolParameter(req, "onlyCheckFound");
        // With onlyCheckFound=true only "true" or "false" is written, and nothing is read.
        if (onlyCheckExist) {
            tplResourceExist(req, res, resource);
            return;
        }

        // Rewrites apply only to .json files of a live session whose template still needs
        // migration; each step below receives the result of the one before it, starting from null.
        if (isCalderResourceNeedCompatible(resource, req)) {
            DuchampSessionIDInfo duchampSessionIDInfo = getDuchampSessionIDInfoFromRequest(req);
            if (duchampSessionIDInfo != null) {

                // Compares the template's stored version mark with the version that introduced the
                // background-and-animation change, to decide whether 3D data layers must be
                // rebuilt with actions and animations; the widget ID is derived from the resource
                // path.
                boolean needCompatible4BackgroundAndAnimation = FVSVersionManager.getInstance().needProcessDataCompatible(
                        (TemplateVersionAttrMark) duchampSessionIDInfo.getForm().getAttrMark("TemplateVersionAttrMark"),
                        FVSVersionManager.getInstance().getDefaultVersion(CompatibleVersion.CALDER_BACKGROUND_AND_ANIMATION.getMinorVersion())
                );
                JSONObject result = null;
                if (needCompatible4BackgroundAndAnimation) {
                    result = CalderBackgroundCompatibility.compatibleRead3DDataLayerWithActionsAndAnimations(duchampSessionIDInfo.getForm(),
                            CompatibleHelper.convertResourcePathToWidgetId(resource));
                }
                // 页面层背景变更 datalayer添加action属性
                if (PageCalderBackgroundDatalayerActionCompatibility.needCompatibleWidgetJsonWhenPreview(duchampSessionIDInfo.getForm())) {
                    result = PageCalderBackgroundDatalayerActionCompatibility.compatibleWidgetJsonWhenPreview(duchampSessionIDInfo.getForm(), result, resource);
                }

                // resource center
                boolean needCompatible4BResourceCenter = FVSVersionManager.getInstance().needProcessDataCompatible(
                        (TemplateVersionAttrMark) duchampSessionIDInfo.getForm().getAttrMark("TemplateVersionAttrMark"),
                        FVSVersionManager.getInstance().getDefaultVersion(CompatibleVersion.RESOURCE_CENTER.getMinorVersion())
                );
                // For templates older than the resource-center version, every value of the store's
                // "resources" object is gathered into an array for the rewrite. With no earlier
                // result the helper reads the file through the template path itself; otherwise it
                // transforms the JSON already produced. Only the first element of the returned
                // pair is used.
                if (needCompatible4BResourceCenter) {
                    JSONObject resources = duchampSessionIDInfo.getForm().getStoreJO().optJSONObject("resources");
                    JSONArray currentResourceInfos = new JSONArray();
                    Iterator<String> keyIterator = resources.keys();
                    while (keyIterator.hasNext()) {
                        currentResourceInfos.put(resources.get(keyIterator.next()));
                    }
                    String tplPath = duchampSessionIDInfo.getForm().getTplPath();
                    if (result == null) {
                        result = (JSONObject) ResourceCompatibleHelper.compatible3DJSONFile(tplPath, false, resource, currentResourceInfos).getFirst();
                    } else {
                        result = (JSONObject) ResourceCompatibleHelper.compatible3DJSONFileContent(result, currentResourceInfos, tplPath).getFirst();
                    }
                }
                // 预览时兼容去掉Calder动画里面的resourceId和自定义动画的下划线格式
                if (CalderResourceIdAndCustomAnimationCompatibility.needCompatibleWidgetJsonWhenPreview(duchampSessionIDInfo.getForm())) {
                    result = CalderResourceIdAndCustomAnimationCompatibility.compatibleWidgetJsonWhenPreview(duchampSessionIDInfo.getForm(), result, resource);
                }

                // Calder的图表
                if (CalderWidgetRefresh2OptionCompatibility.needCompatibleWidgetJsonWhenPreview(duchampSessionIDInfo.getForm())) {
                    result = CalderWidgetRefresh2OptionCompatibility.compatibleWidgetJsonWhenPreview(duchampSessionIDInfo.getForm(), result, resource);
                }

                // Marks this resource as served for the session; in edit mode
                // isCalderResourceNeedCompatible sees the mark and sends later requests for it
                // down the plain path. The mark is set even when no step produced a result.
                duchampSessionIDInfo.setAttribute(resource, true);
                // A null result falls through to the normal read below.
                if (result != null) {
                    WebUtils.printAsJSON(res, result);
                    return;
                }
            }
        }
        // 对文本资源文件进行 gzip 处理
        if (isTextResource(resource)) {
            // initGzipResponseWrapper may return null, in which case the original response is
            // kept.
            GZIPResponseWrapper wrappedResponse = OutletUtils.initGzipResponseWrapper(req, res);
            if (wrappedResponse != null) {
                res = wrappedResponse;
            }
        }

        // 视频资源处理 Range 与 Content-Length
        if (isVideoResource(resource)) {
            // Example: "bytes=100-199" becomes "100-199" and splits into ["100","199"], so bytes
            // 100 to 199 are streamed with status 206. An open range such as "bytes=100-" splits
            // into just ["100"], because split drops trailing empty strings, so it takes the
            // full-length path instead.
            String rangeStr = req.getHeader("range");
            String[] range = new String[0];
            if (StringUtils.isNotEmpty(rangeStr)) {
                range = rangeStr.substring(rangeStr.indexOf("=") + 1).split("-");
            }
            if (range.length == 2) {
                dealSpecialRangeVideoRes(req, res, resource, Long.parseLong(range[0]), Long.parseLong(range[1]));
                return;
            }
            // For a whole video, one stream is read to its end to measure the length for the
            // headers. A fresh stream is then opened below for the actual body, since the first
            // one is consumed and closed.
            try (InputStream in = readSource(req, resource)) {
                dealSpecialVideoRes(res, in);
            }
        }
        try(InputStream inputStream = readSource(req, resource)) {
            dealRes(resource, req, res, inputStream);
        }
    }

    /**
     * Serves videos by raw path, only from the reportlets work area or the com/fr web resources;
     * any other path yields a null stream, and dealRes answers 404. Responses may be cached for a
     * day (86400 seconds).
     */
    static void getVideoResource(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String resource = WebUtils.getHTTPRequestParameter(req, "resource");

        res.setHeader("Cache-Control", "max-age=86400");
        res.setHeader("Pragma", "");

        // A missing parameter parses as false. When true, a separate stream is read fully to set
        // Accept-Ranges, Content-Length and Content-Range, and the body then comes from a second
        // stream.
        Boolean needContentLength = Boolean.valueOf(WebUtils.getHTTPRequestParameter(req, "needContentLength"));
        if (needContentLength) {
            dealSpecialVideoRes(res, readVideoResource(resource));
        }

        InputStream inputStream = readVideoResource(resource);
        dealRes(resource, req, res, inputStream);
    }

    /**
     * Answers a map GeoJSON request. It first looks up the 3D variant of the URL through
     * GEOJSONHelper, then falls back to the compatibility helper with the raw path. If neither
     * finds data, the miss is logged and the response body stays empty.
     */
    static void getJSON43DResource(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String resource = WebUtils.getHTTPRequestParameter(req, "resource");

        String urlWith3D = BigScreenUtils.getJSONURLWith3D(resource);
        JSONMapper mapper = GEOJSONHelper.getInstance().getGeoJSON(urlWith3D);
        if (mapper != null) {
            WebUtils.printAsString(res, mapper.toStringWithOutImage());
        } else {
            mapper = CompatibleGEOJSONHelper.getGeoJSON(resource);
            if (mapper != null) {
                WebUtils.printAsString(res, mapper.toStringWithOutImage());
            } else {
                VanChartAttrHelper.logMapJSONNotFound(resource);
            }
        }
    }

    /**
     * Builds a reuse package view from two files under the reuse ID folder inside the template:
     * children.json as the "children" array and options.json as the "options" object. The session
     * decides, through openStream, whether the edit cache or the preview archive is read.
     */
    static JSONObject readPackageResourcesFromTpl(String reuseResourceID, String tplPath, String sessionID) {
        JSONObject result = new JSONObject();
        String children = readResourceFromTpl(reuseResourceID, tplPath, sessionID, "children.json");
        result.put("children", new JSONArray(children));
        String options = readResourceFromTpl(reuseResourceID, tplPath, sessionID, "options.json");
        result.put("options", new JSONObject(options));
        return result;
    }

    /**
     * Joins the reuse ID and file name, e.g. "abc" and "options.json" into "abc/options.json", and
     * reads it as text. Any failure is logged and yields an empty string instead of an exception.
     */
    private static String readResourceFromTpl(String reuseResourceID, String tplPath, String sessionID, String resource) {
        String resourcePath = StableUtils.pathJoin(new String[]{reuseResourceID, resource});
        try (InputStream inputStream = openStream(tplPath, resourcePath, sessionID)) {
            return IOUtils.inputStream2String(inputStream);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return "";
        }
    }

    /**
     * True when the reuse entry is a video and a .png is requested, meaning the video's cover
     * image is wanted instead of its main content.
     */
    private static boolean videoReuseCoverImage(String resource, String reuseResourceID) {
        ReuseResourceType reuseResourceType = ReuseResourceInfoManager.findReuseResourceType(reuseResourceID);
        return reuseResourceType == ReuseResourceType.VIDEO && resource.endsWith(".png");
    }

    /**
     * Chooses the byte source in a fixed order of precedence: a themeID parameter wins, then
     * reuseID, then a path under the reuse folder, then a path under com/fr, and finally the
     * template file itself. Returns null when a theme attachment is missing, which dealRes turns
     * into 404.
     */
    @Trace
    private static InputStream readSource(HttpServletRequest req, String resource) throws Exception {
        if (isResourceInTheme(req)) {
            String themeID = themeResourceID(req);
            //复用资源直接从复用资源中读取
            if (WebUtils.getHTTPRequestBoolParameter(req, "reuse")) {
                return ReuseResourceInfoManager.readInnerResource(resource, ReuseResourceInfoManager.mainContentFilePath(resource));
            }
            byte[] image = DuchampThemeRequestHelper.readAttach(themeID, resource);
            if (image == null) {
                FineLoggerFactory.getLogger().error("image is null, themeID is: {}", themeID);
                return null;
            }
            return new ByteArrayInputStream(image);
        }
        // The store picked here is used only for reuse-folder paths; the final template read makes
        // the same mode test again.
        FVSFileOperate fvsFileOperate = TemplateVisitModeUtils.isEditMode() ? DuchampIO.EDIT_CACHE : DuchampIO.PREVIEW_ZIP;
        String reuseResourceID = reuseResourceID(req);
        if (StringUtils.isNotEmpty(reuseResourceID)) {
            return ReuseResourceInfoManager.readInnerResource(reuseResourceID, resource);
        }
        if (startWithReuseFolder(resource)) {
            String tplPath = getTplPathFromSessionIDOrParameter(req);
            return readReuseResource(tplPath, resource, fvsFileOperate);
        }
        if (startWithComFr(resource)) {
            return ContextIOUtils.readResourceByWeb(resource);
        }
        String tplPath = getTplPathFromSessionIDOrParameter(req);
        // With nullable=true, a file missing from the template is answered with an empty stream
        // instead of being opened.
        boolean nullable = WebUtils.getHTTPRequestBoolParameter(req, "nullable");

        if (nullable && !exist(tplPath, resource)) {
            return new ByteArrayInputStream("".getBytes());
        }
        return TemplateVisitModeUtils.isEditMode() ? DuchampIO.EDIT_CACHE.openStream(tplPath, resource) : DuchampIO.PREVIEW_ZIP.openStream(tplPath, resource);
    }

    /**
     * Prefers a copy already stored under the template; otherwise derives the reuse ID from the
     * file name and reads from the reuse store. Example: "__from__reuse__/abc.png" gives the ID
     * "abc" and, unless abc is a video reuse entry, the main content path for suffix "png". The
     * file name must contain a dot, or substring(0, -1) throws.
     */
    public static InputStream readReuseResource(String tplPath, String resource, FVSFileOperate fvsFileOperate) {
        if (fvsFileOperate.exist(tplPath, resource)) {
            return fvsFileOperate.openStream(tplPath, resource);
        }
        String reuseResourceID = getResourceNameFromResourcePath(resource);
        reuseResourceID = reuseResourceID.substring(0, reuseResourceID.lastIndexOf("."));
        String innerPath = videoReuseCoverImage(resource, reuseResourceID)
                ? ReuseResourceConstants.COVER_IMAGE_PATH
                : ReuseResourceUtils.mainContentFilePath(resource.substring(resource.lastIndexOf(".") + 1));
        return ReuseResourceInfoManager.readInnerResource(reuseResourceID, innerPath);
    }

    /**
     * Checks existence in the same store the mode test selects for reading: the edit cache in edit
     * mode, otherwise the preview archive.
     */
    private static boolean exist(String tplPath, String resource) {
        return TemplateVisitModeUtils.isEditMode() ? DuchampIO.EDIT_CACHE.exist(tplPath, resource) : DuchampIO.PREVIEW_ZIP.exist(tplPath, resource);
    }

    /**
     * A resource counts as stored in the template when it is non-empty and lies under none of the
     * reuse folder, com/fr or the map data path; each prefix matches with or without a leading
     * slash.
     */
    public static boolean isResourceInTpl(String resource) {
        return StringUtils.isNotEmpty(resource) && !startWithReuseFolder(resource) && !startWithComFr(resource) && !startsWithAssetsMap(resource);
    }

    static boolean isResourceInReuse(HttpServletRequest req) {
        return StringUtils.isNotEmpty(reuseResourceID(req));
    }

    /**
     * Null or empty when the request has no reuseID parameter; isResourceInReuse and readSource
     * both treat either as absent.
     */
    static String reuseResourceID(HttpServletRequest req) {
        return WebUtils.getHTTPRequestParameter(req, "reuseID");
    }

    private static boolean isResourceInTheme(HttpServletRequest req) {
        return StringUtils.isNotEmpty(themeResourceID(req));
    }


    private static String themeResourceID(HttpServletRequest req) {
        return WebUtils.getHTTPRequestParameter(req, "themeID");
    }

    /**
     * 模板里面资源文件是否存在
     */
    private static void tplResourceExist(HttpServletRequest req, HttpServletResponse res, String resource) throws Exception {
        // The no-cache headers make the browser check again each time instead of reusing an
        // earlier "true" or "false" answer.
        String tplPath = getTplPathFromSessionIDOrParameter(req);
        Duchamplet.noCache(res);
        WebUtils.printAsString(res, String.valueOf(exist(tplPath, resource)));
    }

    /**
     * Prefers the template path bound to the sessionID parameter and refreshes that session's
     * lifetime when it is found. If there is no session, or it yields an empty path, the tplPath
     * parameter is used. May return null when neither is given.
     */
    static String getTplPathFromSessionIDOrParameter(HttpServletRequest req) {
        String sessionID = WebUtils.getHTTPRequestParameter(req, "sessionID");
        String tplPath = null;
        if (StringUtils.isNotEmpty(sessionID)) {
            DuchampSessionIDInfo sessionIDInfo = SessionPoolManager.getSessionIDInfor(sessionID, DuchampSessionIDInfo.class);
            if (sessionIDInfo != null) {
                SessionPoolManager.updateSessionID(sessionID);
            }
            tplPath = DuchampRequestHelper.getTplPathFromSessionIDInfo(sessionIDInfo);
        }
        if (StringUtils.isEmpty(tplPath)) {
            tplPath = WebUtils.getHTTPRequestParameter(req, "tplPath");
        }
        return tplPath;
    }

    /**
     * Only reportlets paths and com/fr web paths are readable here; anything else returns null.
     */
    private static InputStream readVideoResource(String resourcePath) throws Exception {
        if (startWithReportlets(resourcePath)) {
            return ContextIOUtils.WorkResource.openStream(resourcePath);
        }
        if (startWithComFr(resourcePath)) {
            return ContextIOUtils.readResourceByWeb(resourcePath);
        }
        return null;
    }

    /**
     * Consumes and closes the given stream just to count its bytes, then describes the whole file:
     * for 5000 bytes the headers read Content-Length 5000 and Content-Range "bytes 0-4999/5000".
     * No body is written here.
     */
    @Trace
    private static void dealSpecialVideoRes(HttpServletResponse res, InputStream is) {
        long sumLength = getSpecialVideoResLength(is);
        res.setHeader("Accept-Ranges", "bytes");
        res.setHeader("Content-Length", String.valueOf(sumLength));
        res.setHeader("Content-Range", String.format("bytes %d-%d/%d", 0, sumLength - 1, sumLength));
        IOUtils.close(is);
    }

    /**
     * 处理视频请求part头
     */
    @Trace
    private static void dealSpecialRangeVideoRes(HttpServletRequest req, HttpServletResponse res, String resource, long start, long end) throws Exception {
        // Two streams are opened: the first is read to its end only to learn the total size for
        // Content-Range, and the second supplies the bytes. Example: range 100-199 of a 5000-byte
        // file sends Content-Length 100 and Content-Range "bytes 100-199/5000".
        try (InputStream in = readSource(req, resource)) {
            long sumLength = getSpecialVideoResLength(in);
            res.setHeader("Accept-Ranges", "bytes");
            res.setHeader("Content-Length", String.valueOf((end - start) + 1));
            res.setHeader("Content-Range", String.format("bytes %d-%d/%d", start, end, sumLength));
        }
        // Status 206 and the content type are set before any body bytes are written, so they go
        // out with the headers.
        res.setStatus(HttpServletResponse.SC_PARTIAL_CONTENT);
        dealVideoContentType(resource, res);
        try (InputStream inputStream = readSource(req, resource)) {
            long skipSize = 0;
            int readSize;
            byte[] buffer = new byte[4096];
            // Skips the first start bytes by reading into the buffer, at most 4096 per call; for
            // start 10000 the reads ask for 4096, 4096 and then 1808. A stream that ends early
            // stops the skip.
            while (skipSize < start) {
                if (start - skipSize > buffer.length) {
                    readSize = buffer.length;
                } else {
                    readSize = (int) (start - skipSize);
                }

                readSize = inputStream.read(buffer, 0, readSize);
                if (readSize < 0) {
                    break;
                }
                skipSize += readSize;
            }
            int bufferSize = 4096;
            buffer = new byte[bufferSize];
            // Copies end - start + 1 bytes and cuts the last chunk to the remaining count. For 100
            // wanted bytes and a 4096-byte read, only 100 are written, and needSize goes negative,
            // which ends the loop.
            long needSize = end - start + 1;
            while (needSize > 0) {
                int len = inputStream.read(buffer);
                if (len < 0) {
                    break;
                }
                if (needSize < len) {
                    res.getOutputStream().write(buffer, 0, (int) needSize);
                } else {
                    res.getOutputStream().write(buffer, 0, len);
                }
                needSize -= len;
            }
            // Closes the servlet output explicitly, so nothing more is written to this response
            // after the range.
            res.getOutputStream().close();
        }
    }

    /**
     * Counts bytes by reading the stream to its end in 1024-byte chunks and closes it in the
     * finally block. A read error is logged and the count so far is returned, so an empty stream
     * yields 0.
     */
    private static long getSpecialVideoResLength(InputStream is) {
        long sumLength = 0;
        try {
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) > 0) {
                // 累计读取的长度
                sumLength += len;
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // do nothing
            }
        }
        return sumLength;
    }

    /**
     * Suffixes whose responses get gzip wrapping in getResource; matching is case-sensitive.
     */
    private static boolean isTextResource(String resource) {
        return resource.endsWith(".svg")
                || resource.endsWith(".js")
                || resource.endsWith(".css")
                || resource.endsWith(".json");
    }

    /**
     * Video suffixes used for range handling and content type; .mov matches in lower and upper
     * case, the others only in lower case.
     */
    private static boolean isVideoResource(String resource) {
        return resource.endsWith(".mp4")
                || resource.endsWith(".mov")
                || resource.endsWith(".webm")
                || resource.endsWith(".MOV");
    }

    /**
     * Same as isVideoResource without .webm; only these formats are checked for moov placement
     * after upload.
     */
    private static boolean isVideoAndContainsMoov(String name) {
        return name.endsWith(".mp4")
                || name.endsWith(".mov")
                || name.endsWith(".MOV");
    }


    /**
     * Looks up the session only when the sessionID parameter is non-empty; returns null when the
     * parameter is absent or the session is unknown.
     */
    private static DuchampSessionIDInfo getDuchampSessionIDInfoFromRequest(HttpServletRequest request) {
        String sessionID = WebUtils.getHTTPRequestParameter(request, "sessionID");
        if (StringUtils.isNotEmpty(sessionID)) {
            return SessionPoolManager.getSessionIDInfor(sessionID, DuchampSessionIDInfo.class);
        }
        return null;
    }

    /**
     * Gate for the compatibility rewrite in getResource: only .json files with a live session
     * qualify. In edit mode, a file already served once to the session is excluded, and a template
     * flagged as compatibility-complete is excluded in any mode. Otherwise, any one of the
     * resource-center version check or the three preview checks is enough.
     */
    private static boolean isCalderResourceNeedCompatible(String resource, HttpServletRequest request) {
        boolean isJSONFile = resource.endsWith(".json");
        if (isJSONFile) {
            DuchampSessionIDInfo duchampSessionIDInfo = getDuchampSessionIDInfoFromRequest(request);
            if (duchampSessionIDInfo != null) {
                if (TemplateVisitModeUtils.isEditMode4WebModule(duchampSessionIDInfo.getSessionID())) {
                    // 编辑获取过就不再返回；编辑没有获取过，第一次获取响应兼容后的结果
                    if (duchampSessionIDInfo.getAttribute(resource) != null) {
                        return false;
                    }
                }
                // 模板已标记兼容完成时无需兼容
                if (duchampSessionIDInfo.getForm().isStoreCompatibleCompleteWhenEdit()) {
                    return false;
                }
                return FVSVersionManager.getInstance().needProcessDataCompatible(
                        (TemplateVersionAttrMark) duchampSessionIDInfo.getForm().getAttrMark("TemplateVersionAttrMark"),
                        FVSVersionManager.getInstance().getDefaultVersion(CompatibleVersion.RESOURCE_CENTER.getMinorVersion())
                ) || PageCalderBackgroundDatalayerActionCompatibility.needCompatibleWidgetJsonWhenPreview(duchampSessionIDInfo.getForm())
                        // 预览时兼容去掉Calder动画里面的resourceId和自定义动画的下划线格式
                        || CalderResourceIdAndCustomAnimationCompatibility.needCompatibleWidgetJsonWhenPreview(duchampSessionIDInfo.getForm())
                        // Calder的图表
                        || CalderWidgetRefresh2OptionCompatibility.needCompatibleWidgetJsonWhenPreview(duchampSessionIDInfo.getForm());
            }
            // 真的没有模板
        }
        return false;
    }

    /**
     * Lower-case .mov gets video/mov while upper-case .MOV gets video/quicktime; other suffixes
     * leave the content type unset.
     */
    private static void dealVideoContentType(String resource, HttpServletResponse res) {
        if (resource.endsWith(".mp4")) {
            res.setContentType("video/mp4");
        } else if (resource.endsWith(".mov")) {
            res.setContentType("video/mov");
        } else if (resource.endsWith(".MOV")) {
            res.setContentType("video/quicktime");
        } else if (resource.endsWith(".webm")) {
            res.setContentType("video/webm");
        }
    }

    /**
     * Matches a UUID file name at the end of the path, such as
     * "a/123e4567-e89b-42d3-a456-426614174000.png": version digit 1 to 5, variant digit 8, 9, a or
     * b, then a dot and an alphanumeric extension. find() allows any prefix before it. The pattern
     * is compiled again on every call.
     */
    public static boolean isValidUUID(String path) {
        String uuidRegex = "[\\da-fA-F]{8}-[\\da-fA-F]{4}-[1-5][\\da-fA-F]{3}-[89abAB][\\da-fA-F]{3}-[\\da-fA-F]{12}\\.[a-zA-Z\\d]+$";
        Pattern pattern = Pattern.compile(uuidRegex);
        Matcher matcher = pattern.matcher(path);
        return matcher.find();
    }

    /**
     * True when the path contains "-hash-" anywhere.
     */
    public static boolean isHash8(String path) {
        String uuidRegex = "-hash-";
        Pattern pattern = Pattern.compile(uuidRegex);
        Matcher matcher = pattern.matcher(path);
        return matcher.find();
    }

    /**
     * Any non-empty jsVersion, cssVersion or tag parameter marks the request as versioned for
     * long-term caching.
     */
    public static boolean hasResourceVersion(HttpServletRequest req) {
        return  StringUtils.isNotEmpty(WebUtils.getHTTPRequestParameter(req, "jsVersion"))
                || StringUtils.isNotEmpty(WebUtils.getHTTPRequestParameter(req, "cssVersion"))
                || StringUtils.isNotEmpty(WebUtils.getHTTPRequestParameter(req, "tag"));
    }

    /**
     * Writes a resource stream to the response; a null stream becomes 404 with no body. The cache
     * condition groups as (not edit mode and UUID name) or hash name or versioned request. So hash
     * and versioned resources get about a year of caching (31500000 seconds) in edit mode as well.
     */
    @Trace
    public static void dealRes(String resource, HttpServletRequest req, HttpServletResponse res, InputStream is) throws IOException {
        if (is == null) {
            res.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        //非编辑模式下的UUID资源、hash资源或带版本的资源开启缓存
        if (!TemplateVisitModeUtils.isEditMode() && isValidUUID(resource) || isHash8(resource) || hasResourceVersion(req)) {
            res.setHeader("Cache-Control", "max-age=31500000");
            res.setHeader("Pragma", "");
        }

        // The first matching suffix wins, so order matters: video suffixes are settled before the
        // generic image check, e.g. "a.webp" becomes "image/webp" and "a.jpg" "image/jpg". A
        // suffix matched nowhere leaves the content type unset.
        if (resource.endsWith(".glsl") || resource.endsWith(".bin")) {
            res.setContentType("application/octet-stream");
        } else if (resource.endsWith(".glb")) {
            res.setContentType("model/gltf-binary");
        } else if (resource.endsWith(".obj")) {
            res.setContentType("model/obj");
        } else if (resource.endsWith(".gltf")) {
            res.setContentType("model/gltf-json");
        } else if (resource.endsWith(".mtl")) {
            res.setContentType("model/mtl");
        } else if (isVideoResource(resource)) {
            dealVideoContentType(resource, res);
        } else if (isImageResource(resource)) {
            res.setContentType("image/" + resource.substring(resource.lastIndexOf(".") + 1));
        } else if (resource.endsWith(".svg")) {
            res.setContentType("image/svg+xml");
        } else if (resource.endsWith(".xml")) {
            res.setContentType("text/xml");
        } else if (resource.endsWith(".otf")) {
            res.setContentType("application/x-font-opentype");
        } else if (resource.endsWith(".unityweb")) {
            res.setContentType("application/vnd.unity");
        } else if (resource.endsWith(".bundle")) {
            res.setContentType("application/vnd.osgi.bundle");
        } else if (resource.endsWith(".js")) {
            res.setContentType("text/javascript");
        } else if (resource.endsWith(".css")) {
            res.setContentType("text/css");
        } else if (resource.endsWith(".wasm")) {
            res.setContentType("application/wasm");
        } else if (resource.endsWith(".ttf")) {
            res.setContentType("font/ttf");
        } else if (resource.endsWith(".json")) {
            res.setContentType("application/json;charset=UTF-8");
        } else if (resource.endsWith(".fx") || resource.endsWith(".3dl")) {
            res.setContentType("text/plain;charset=utf-8");
        } else if (resource.endsWith(".woff")) {
            res.setContentType("/font/woff");
        }else if (resource.endsWith(".woff2")) {
            res.setContentType("/font/woff2");
        }

        // Copies the whole input and closes both streams, so the caller must not reuse the input
        // stream afterwards.
        try(OutputStream output = res.getOutputStream(); ) {
            Utils.copyBinaryTo(is, output);

            IOUtils.close(output);
            IOUtils.close(is);
        }
    }

    /**
     * Takes the text after the last dot; a name without a dot is checked as a whole, e.g. "png"
     * alone counts as an image.
     */
    public static boolean isImageResource(String resource) {
        String suffix = resource.substring(resource.lastIndexOf(".") + 1);
        return IMAGE_SUFFIXES.contains(suffix);
    }

    private static boolean startWithComFr(String path) {
        return startsWith(path, "com/fr");
    }

    private static boolean startWithReportlets(String path) {
        return startsWith(path, "reportlets");
    }

    /**
     * 是否是复用资源目录
     */
    public static boolean startWithReuseFolder(String path) {
        return startsWith(path, "__from__reuse__");
    }

    private static boolean startsWithAssetsMap(String path) {
        return startsWith(path, GEOJSONUtils.getMapDataPath());
    }

    /**
     * False for null or empty paths; otherwise the prefix may appear with or without one leading
     * slash, so "com/fr/a.js" and "/com/fr/a.js" both match.
     */
    private static boolean startsWith(String path, String pre) {
        return StringUtils.isNotEmpty(path) && (path.startsWith(pre) || path.startsWith("/" + pre));
    }

    /**
     * Returns the text after the last slash, or the whole path when there is none: "x/y/abc.png"
     * gives "abc.png".
     */
    private static String getResourceNameFromResourcePath(String resourcePath) {
        return resourcePath.substring(resourcePath.lastIndexOf("/") + 1);
    }

    /**
     * Lists the items of the requested type, compared case-insensitively, with "story" and
     * "backgroundStory" treated as one type. Each item is turned into its JSON form and nulls are
     * dropped. The result is sorted by the "name" key; image and video entries have no such key,
     * and the comparator returns 0 whenever the first entry's name is empty.
     */
    public static JSONArray listCustomTemplateAssert(Iterator<ResourceItem> it, String type, String subPath) {
        JSONArray array = new JSONArray();
        while (it.hasNext()) {
            ResourceItem item = it.next();
            if (!ComparatorUtils.equalsIgnoreCase(item.getType(), type) && !isBackgroundStoryType(item, type)) {
                continue;
            }
            JSONObject jsonObject = customTemplateAssert(item, subPath);
            if (jsonObject != null) {
                array.put(jsonObject);
            }
        }
        array.getList().sort((o1, o2) -> {
            if (!(o1 instanceof JSONObject) || !(o2 instanceof JSONObject)
                    || StringUtils.isEmpty(((JSONObject) o1).optString("name"))) {
                return 0;
            }
            return (((JSONObject) o1).optString("name")).compareTo(((JSONObject) o2).optString("name"));
        });
        return array;
    }

    /**
     * True only when both the requested type and the item's type are "story" or "backgroundStory",
     * in any letter case and any combination.
     */
    private static boolean isBackgroundStoryType(ResourceItem item, String type) {
        return ("story".equalsIgnoreCase(type) || "backgroundStory".equalsIgnoreCase(type))
                && ("story".equalsIgnoreCase(item.getType()) || "backgroundStory".equalsIgnoreCase(item.getType()));
    }

    /**
     * Model items are listed only inside the given subPath folder and return null otherwise; video
     * items become video entries, and every other type becomes an image entry.
     */
    public static JSONObject customTemplateAssert(ResourceItem item, String subPath) {
        if (ResourceType.parse(item.getType()) == ResourceType.MODEL) {
            if (StringUtils.isNotEmpty(subPath) && item.getName().startsWith(subPath)) {
                return modelObject(item, subPath);
            } else {
                return null;
            }
        } else if (ResourceType.parse(item.getType()) == ResourceType.VIDEO) {
            return  videoObject(item);
        } else {
            return imageObject(item);
        }
    }

    /**
     * Strips subPath and the separator after it: subPath "models/car" with name
     * "models/car/body.glb" gives "body.glb". Metadata that fails to parse as JSON is left out
     * without notice.
     */
    private static JSONObject modelObject(ResourceItem item, String subPath) {
        JSONObject jsonObject = new JSONObject().put("name", item.getName().substring(subPath.length() + 1));
        if (StringUtils.isNotEmpty(item.getMetaData())) {
            try {
                jsonObject.put("metadata", new JSONObject(item.getMetaData()));
            } catch (Exception ignore) {
            }
        }
        return jsonObject;
    }

    /**
     * Image entries carry the stored name plus slice and padding arrays.
     */
    private static JSONObject imageObject(ResourceItem item) {
        return new JSONObject().put("imageSource", resource(item.getName()))
                .put("imageSlice", new JSONArray(item.getSlice()))
                .put("padding", new JSONArray(item.getPadding()));
    }

    /**
     * Video entries pair the video name with its derived cover image name and the stored duration.
     */
    private static JSONObject videoObject(ResourceItem item) {
        return new JSONObject()
                .put("videoSource", resource(item.getName()))
                .put("imageSource", resource(DuchampResourceInfoUtils.getImageNameFromVideoName(item.getName())))
                .put("duration", item.getDuration());
    }

    /**
     * Identity mapping; names go out unchanged.
     */
    private static String resource(String resourceName) {
        return resourceName;
    }

    /**
     * Deletes each named file from the edit cache, skipping empty names, the bare "/" and any name
     * that resolves outside the template's cache folder. Returns true regardless of skips.
     */
    public static boolean deleteTemplateAsserts(String tplPath, String[] resourceNames) {
        for (String resourceName : resourceNames) {
            if (StringUtils.isEmpty(resourceName) || StringUtils.equals(resourceName, "/")) {
                continue;
            }
            if (!isInsideEditCache(tplPath, resourceName)) {
                FineLoggerFactory.getLogger().error("invalid resource name {} in {}", resourceName, tplPath);
                continue;
            }
            DuchampIO.EDIT_CACHE.delete(tplPath, resourceName);
        }
        return true;
    }

    /**
     * Upload endpoint. Theme uploads become attachments of the stored theme style. All other
     * uploads are written into the template's edit cache as "<id>.<extension>", once both the ID
     * and that name pass the containment check. Failures before writing are only logged and leave
     * the response empty.
     */
    static void uploadCustomTemplateAsserts(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String tags = WebUtils.getHTTPRequestParameter(req, "tags");
        String tplPath = WebUtils.getHTTPRequestParameter(req, "tplPath");
        String attachID = WebUtils.getHTTPRequestParameter(req, "id");
        String themeID = WebUtils.getHTTPRequestParameter(req, "themeID");
        boolean isTheme = WebUtils.getHTTPRequestBoolParameter(req, "isTheme");
        boolean hasCapture = WebUtils.getHTTPRequestBoolParameter(req, "hasCapture");
        Pair<ParseResult, InputStream> pair = ContextIOUtils.getFileFromReq(req);
        ParseResult parseResult = pair.getFirst();
        InputStream fileDecoratorStream = pair.getSecond();
        String name = attachID + "." + parseResult.getFileExtension();

        JSONObject result = JSONObject.create();
        //处理是否是主题
        if (isTheme) {
            if (StringUtils.isEmpty(attachID)) {
                FineLoggerFactory.getLogger().error("invalid id or attachID, id is {}, attachID is {}", themeID, attachID);
                return;
            }
            FVSTemplateStyle templateStyle = FVSTemplateStyleConfig.getInstance().get(themeID);
            if (templateStyle == null) {
                FineLoggerFactory.getLogger().error("no template style on fr server, id is {}", themeID);
                return;
            }
            if (fileDecoratorStream == null) {
                FineLoggerFactory.getLogger().error("sth is error with image file, id is {}", themeID);
                return;
            }
            templateStyle.addAttachImage(name, IOUtils.inputStream2Bytes(fileDecoratorStream));
            FVSTemplateStyleConfig.getInstance().update(themeID, templateStyle, new CallBackAdaptor());
            result.put("name", name);
            WebUtils.printAsJSON(res, result);
            return;
        }
        // Rejects IDs like "../x" that would resolve outside the cache folder; both the bare ID,
        // used as an unzip folder, and the full file name are checked.
        if (!isInsideEditCache(tplPath, attachID) || !isInsideEditCache(tplPath, name)) {
            FineLoggerFactory.getLogger().error("invalid resource name {} in {}", name, tplPath);
            return;
        }
        boolean success = true;
        // unzip=true expands the archive into a folder named after the ID, and that folder name is
        // returned.
        if (needUnzip(req)) {
            DuchampIO.EDIT_CACHE.unzip(pair.getSecond(), tplPath, attachID);
            name = attachID;
        } else if (StringUtils.contains(tags, "widget_cover")) {
            // Widget covers are re-encoded. The name changes to "<id>.webp" only when WebP
            // encoding worked; otherwise the fallback bytes keep the uploaded extension.
            Pair<byte[], Boolean> webpImageReturnSuccess = toWebpFormatFileBytesReturnSuccess(pair.getSecond());
            name = Boolean.TRUE.equals(webpImageReturnSuccess.getSecond()) ? attachID + ".webp" : name;
            success = DuchampIO.EDIT_CACHE.write(tplPath, name, webpImageReturnSuccess.getFirst());
        } else {
            success = DuchampIO.EDIT_CACHE.write(tplPath, name, pair.getSecond());
        }
        // A failed write sends no response body.
        if (success) {
            JSONObject sub = null;
            // Videos get a generated cover unless the client already captured one. This runs
            // before the moov check, which may delete the file, so it reads the file under the
            // uploaded name.
            if (StringUtils.contains(tags, "video") && !hasCapture) {
                sub = generateVideoImage(tplPath, name);
            }
            //检查视频的moov块位置，必要时移到开头
            name = checkVideoResourceMoovPosition(tplPath, name, parseResult.getFileExtension());
            result.put("name", name);
            if (sub != null) {
                JSONArray subs = JSONArray.create();
                subs.put(sub);
                result.put("subs", subs);
            }
            WebUtils.printAsJSON(res, result);
        }
    }

    private static boolean needUnzip(HttpServletRequest request) {
        return WebUtils.getHTTPRequestBoolParameter(request, "unzip");
    }

    /**
     * Resolves both paths canonically, so ".." segments are resolved before comparing; e.g.
     * "../other/a.png" lands outside the base and yields false. Any IOException also yields false.
     */
    private static boolean isInsideEditCache(String tplPath, String resourceName) {
        try {
            File base = ContextIOUtils.createFileWithRelativePath(DuchampIO.EDIT_CACHE.getCachePath(tplPath)).getCanonicalFile();
            File target = new File(base, resourceName).getCanonicalFile();
            return target.toPath().startsWith(base.toPath());
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    /**
     * For mp4 and mov uploads whose moov box sits after mdat, writes a copy with moov at the front
     * under a fresh UUID name, deletes the original and returns the new name. Any other outcome
     * returns the name unchanged: not such a video, file missing, no moov, moov already first,
     * failed move, or an error.
     */
    private static String checkVideoResourceMoovPosition(String tplPath, String name, String fileExt) {
        if (isVideoAndContainsMoov(name)) {
            String cachePath = ContextIOUtils.createFileWithRelativePath(DuchampIO.EDIT_CACHE.getCachePath(tplPath)).getAbsolutePath();
            String videoPath = StableUtils.pathJoin(new String[]{cachePath, name});
            FineLoggerFactory.getLogger().debug("[moov] current check video resource path is {}", videoPath);
            File videoFile = ContextIOUtils.createFile(videoPath);
            try {
                if (!videoFile.exists()) {
                    return name;
                }
                MonitorVideoMoovBoxHelper.MoovDetectResult detectResult = MonitorVideoMoovBoxHelper.detectMoov(videoFile);
                if (!detectResult.moovFound || !detectResult.moovAfterMdat) {
                    return name;
                }
                MonitorVideoHelper helper = MonitorVideoHelper.getBridge();
                FineLoggerFactory.getLogger().debug("[moov] the video resource {} moov is at end, need to moov to begin", videoPath);
                // The new name uses the extension from the upload parse, not the one in the
                // current name.
                String newName = generateCommonFileName(fileExt);
                String newPath = StableUtils.pathJoin(new String[]{cachePath, newName});
                FineLoggerFactory.getLogger().debug("[moov] the video resource {} need to moov to begin, newPath is {}", videoPath, newPath);
                boolean success = helper.moveMoovToBegin(videoPath, newPath);
                FineLoggerFactory.getLogger().info("[moov] the video resource {} moov to begin {}, newPath is {}", videoPath, success, newPath);
                if (!success) {
                    return name;
                }
                //被转化过后的视频要被删除
                CommonUtils.deleteFile(videoFile);
                return newName;
            } catch (Exception e) {
                FineLoggerFactory.getLogger().debug(e.getMessage(), e);
                // A missing media plugin only produces a warning; other errors are logged at info,
                // and the original name is kept.
                if (e instanceof NotMediaPluginException) {
                    FineLoggerFactory.getLogger().warn("[moov] media plugin is not available, skip moov fix for {}", videoPath);
                    return name;
                }
                FineLoggerFactory.getLogger().info(e.getMessage(), e);
            }
        }
        return name;
    }


    /**
     * svg转成png文件
     */
    public static byte[] svgToPng(InputStream data) {
        // Renders with Batik's PNG transcoder; any failure is logged and an empty array is
        // returned.
        try {
            TranscoderInput input = new TranscoderInput(data);
            ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
            TranscoderOutput output = new TranscoderOutput(imageStream);
            // Convert and Write the output to Png
            PNGTranscoder pngTranscoder = new PNGTranscoder();
            pngTranscoder.transcode(input, output);
            return imageStream.toByteArray();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return new byte[0];
    }

    /**
     * png jpg转成webp格式
     */
    public static byte[] toWebpFormatFileBytes(InputStream data) {
        // Drops the success flag, so callers cannot tell whether they got WebP bytes, PNG fallback
        // bytes, the raw input or an empty array.
        return toWebpFormatFileBytesReturnSuccess(data).getFirst();
    }

    /**
     * Returns the bytes and whether they are WebP. If the image cannot be decoded, whatever the
     * stream still yields is returned as is. If WebP encoding throws anything, the decoded image
     * is written as PNG instead. If that fails too, an empty array is returned. Only a true flag
     * lets the caller rename the file to .webp.
     */
    private static Pair<byte[], Boolean> toWebpFormatFileBytesReturnSuccess(InputStream data) {
        //如果转化过程中出现错误, fallback到ImageIO.write
        BufferedImage image;
        try {
            image = IOUtils.readImage(data);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
            return new Pair<>(IOUtils.inputStream2Bytes(data), false);
        }
        try {
            WebPImageWriterSpi webPImageWriterSpi = new WebPImageWriterSpi();
            ImageWriter imageWriter = webPImageWriterSpi.createWriterInstance();
            WebPWriteParam writeParam = (WebPWriteParam) imageWriter.getDefaultWriteParam();

            // Takes the default encoder options from the write param and passes them, with the
            // image, to the writer's encode method through reflection instead of the usual ImageIO
            // write.
            WebPEncoderOptions webPEncoderOptions = (WebPEncoderOptions) Reflect.on(writeParam).call("getEncoderOptions").get();
            return new Pair<>((byte[]) Reflect.on(imageWriter).call("encode", webPEncoderOptions, image).get(), true);
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
            ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", imageStream);
                return new Pair<>(imageStream.toByteArray(), false);
            } catch (IOException ex) {
                FineLoggerFactory.getLogger().error(e, e.getMessage());
                return new Pair<>(new byte[0], false);
            }
        }
    }

    /**
     * Random UUID plus the given extension, e.g. "<uuid>.mp4".
     */
    private static String generateCommonFileName(String fileExt) {
        return UUID.randomUUID().toString() + "." + fileExt;
    }

    /**
     * 视频上传时自动生成封面图片
     */
    static JSONObject generateVideoImage(String tplPath, String videoName) throws Exception {
        // Uses the file inside the edit cache when it exists on disk. Otherwise, the cached stream
        // is first copied to a temporary file, and the helper is told the file is a temporary
        // copy.
        String cacheFolderPath = DuchampIO.EDIT_CACHE.getCachePath(tplPath);
        String cacheResourcePath = StableUtils.pathJoin(new String[]{cacheFolderPath, videoName});
        File file = ContextIOUtils.createFileWithRelativePath(cacheResourcePath);
        boolean isFileExists = file.exists();
        if (!isFileExists) {
            file = GetFirstFrameFromVideoUtils.createTmpFile4VideoImage(DuchampIO.EDIT_CACHE.openStream(tplPath, videoName), videoName);
            FineLoggerFactory.getLogger().info("{} is not found in {}, create {} tmp", videoName, tplPath, videoName);
        }
        // The pair holds the video duration and the first-frame PNG bytes. The PNG is stored under
        // a new UUID name and described as a "cover" sub-resource with the duration as payload,
        // e.g. {resource:{name:"<id>.png",id:"<id>"},key:"cover",payload:{duration:12.5}}.
        Pair<Double, byte[]> pair = GetFirstFrameFromVideoUtils.generateVideoImage(file, !isFileExists);
        String imageID = UUID.randomUUID().toString();
        String imageName = imageID + ".png";
        DuchampIO.EDIT_CACHE.write(tplPath, imageName, pair.getSecond());
        JSONObject result = JSONObject.create();
        JSONObject resource = JSONObject.create();
        resource.put("name", imageName);
        resource.put("id", imageID);
        result.put("resource", resource);
        result.put("key", "cover");
        JSONObject payload = JSONObject.create();
        payload.put("duration", pair.getFirst());
        result.put("payload", payload);
        return result;
    }

    /**
     * Returns the bundled i18n script followed by a call that initialises it with the locale's
     * JSON. Locales without an entry in SUPPORT_LANS fall back to Locale.CHINA. The script is read
     * on every call, while each locale's JSON is read once and kept in LOCALE_MAP.
     */
    public static String fetchI18NJs(Locale locale) throws Exception {
        String jsString = IOUtils.inputStream2String(ContextIOUtils.readResourceByWeb("/com/fr/plugin/wysiwyg/web/i18n/dist/index.js"));
        locale = SUPPORT_LANS.containsKey(locale) ? locale : Locale.CHINA;
        String content = LOCALE_MAP.get(locale);
        if (content == null) {
            LOCALE_MAP.put(locale, IOUtils.inputStream2String(ContextIOUtils.readResourceByWeb(SUPPORT_LANS.get(locale))));
        }

        return jsString + ";duchampIntl.init(" + LOCALE_MAP.get(locale) + ");";
    }

    // 编辑模式或模块使用时从编辑缓存读取，否则从预览包读取
    private static InputStream openStream(String zipPath, String resourceName, String sessionID) {
        if (TemplateVisitModeUtils.isEditMode4WebModule(sessionID)) {
            return DuchampIO.EDIT_CACHE.openStream(zipPath, resourceName);
        }
        return DuchampIO.PREVIEW_ZIP.openStream(zipPath, resourceName);
    }
}
