/*
 * Connects calls from the resource center's browser page to one shared ReuseResourceCenter
 * backend. The object is a lazily created singleton, so every caller goes through the same
 * backend. Shop operations receive the page's resolve and reject JsFunction callbacks and run
 * their work through FVSShopUtils.execute. When that work finishes, the result or an error message
 * goes back to one of those callbacks. The getters return plain strings directly to the page.
 */
package com.fr.plugin.app.reuse.center.service;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.resource.center.bridge.shop.download.DownloadProgress;
import com.lorbenex.resource.center.core.IResourceCenter;
import com.lorbenex.resource.center.core.IShopResponse;
import com.fr.design.DesignerEnvManager;
import com.fr.design.login.DesignerLoginHelper;
import com.fr.design.login.DesignerLoginSource;
import com.fr.general.GeneralUtils;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.app.reuse.center.progress.AppDownloadProgressAdaptor;
import com.fr.plugin.app.reuse.menu.resource.ReuseResourceManagerAction;
import com.fr.plugin.wysiwyg.ContextUtils;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.shop.FVSShopUtils;
import com.fr.stable.StringUtils;
import com.teamdev.jxbrowser.js.JsFunction;

import java.util.HashMap;

/**
 * @description: 资源中心里面的操作
 */
public class ResourceCenterJSCallJavaBridgeService {

    /**
     * The single backend every method delegates to. It is created once in the private constructor,
     * so all bridge calls share its state.
     */
    private final ReuseResourceCenter service;

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates INSTANCE, only on the
     * first getInstance call, and class initialization makes that creation happen once across
     * threads.
     */
    public static class JSCallJavaBridgeServiceHolder {
        private static final ResourceCenterJSCallJavaBridgeService INSTANCE = new ResourceCenterJSCallJavaBridgeService();
    }

    public static ResourceCenterJSCallJavaBridgeService getInstance() {
        return JSCallJavaBridgeServiceHolder.INSTANCE;
    }

    /**
     * Private so that getInstance is the only way to reach the bridge.
     */
    private ResourceCenterJSCallJavaBridgeService() {
        service = new ReuseResourceCenter();
    }

    /**
     * Returns the backend's user name. If the name is empty, it opens the login dialog over the
     * reuse resource manager dialog and still returns the empty string to the page.
     */
    public String getUserName() {
        String name = "";
        try {
            name = service.getUsername();
        } catch (Exception e) {
            // A failed lookup leaves name as "", so it falls through to the login prompt below.
            AppReuseLogger.getLogger().error(e, "get user name failed.", e.getMessage());
        }
        if (StringUtils.isEmpty(name)) {
            DesignerLoginHelper.showLoginDialog(DesignerLoginSource.NORMAL, new HashMap<>(), ReuseResourceManagerAction.getDialog());
        }
        return name;

    }

    /**
     * 只获取登录人的名字，不去判断是否登录
     *
     * @return 用户名
     */
    public String onlyGetLoginUserName() {
        // Unlike getUserName, this never calls the backend and never opens the login dialog.
        return DesignerEnvManager.getEnvManager().getDesignerLoginUsername();
    }

    /**
     * 从商城下载复用资源
     *
     * @param data    参数
     * @param resolve 回调
     * @param reject  回调
     */
    public void downloadReuseFromShop(String data, JsFunction resolve, JsFunction reject) {
        FVSShopUtils.execute(() -> {
            IResourceCenter.DownloadReuseRequest downloadParsedRequest = parseDownloadData(data);
            try {
                // The progress UI is shown only when the request carries a title. For example,
                // progressTitle "" makes accept() return false.
                final boolean showProgress = StringUtils.isNotEmpty(downloadParsedRequest.progressTitle);
                // Anonymous adaptor whose only change is to gate progress display on the captured
                // flag.
                DownloadProgress downloadProgress = new AppDownloadProgressAdaptor() {
                    @Override
                    protected boolean accept() {
                        return showProgress;
                    }
                };
                String result = service.downloadReuseFromShop(downloadParsedRequest, downloadProgress);
                invoke(resolve, result);
            } catch (DownloadProgress.DownloadCancelException e) {
                invoke(resolve, "");
                FineLoggerFactory.getLogger().info("cancel download, id4shop is {}, groupPath is{}, name is {}",
                        downloadParsedRequest.id4Shop, downloadParsedRequest.groupPath, downloadParsedRequest.name);
            } catch (Exception e) {
                // Reject receives only the exception message. The full stack trace goes to the
                // log.
                invoke(reject, e.getMessage());
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        });

    }

    public void getSthFromShop(String url, String params, JsFunction resolve, JsFunction reject) {
        FVSShopUtils.execute(() -> {
            try {
                IShopResponse response = service.getSthFromShop(url, params);
                // Only an exact 200 resolves. A 201 or 404 is passed to reject. In both cases the
                // callback gets the response body.
                invoke(response.getStatusCode() == 200 ? resolve : reject, response.getContent());
            } catch (Exception e) {
                AppReuseLogger.getLogger().error(e, e.getMessage());
                invoke(reject, e.getMessage());
            }
        });
    }

    /**
     * Calls the JS function with null as its this value and passes the varargs as its arguments.
     */
    private void invoke(JsFunction function, Object... objects) {
        function.invoke(null, objects);
    }

    /**
     * Starts from the backend's create info, adds the designer version and plugin id, and returns
     * it serialized. If those keys already exist, put overwrites them.
     */
    public String getReuseEnvInfo() {
        JSONObject createInfo = service.getReuseCreateInfo();
        createInfo.put("designerVersion", GeneralUtils.getVersion());
        createInfo.put("involvePlugins", ContextUtils.getPluginId());
        return createInfo.toString();
    }

    public String getLocale() {
        return service.getLocale();
    }

    /**
     * Same settle rule as getSthFromShop: the response body goes to resolve only on status 200 and
     * to reject otherwise.
     */
    public void postToShop(String url, Integer id, String params,
                           JsFunction resolve, JsFunction reject) {
        FVSShopUtils.execute(() -> {
            try {
                IShopResponse response = service.postSthToShop(url, id, params);
                invoke(response.getStatusCode() == 200 ? resolve : reject, response.getContent());
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                invoke(reject, e.getMessage());
            }
        });
    }

    /**
     * Same download, cancel and error handling as downloadReuseFromShop, but the backend also
     * applies the resource to the current template.
     */
    public void applyReuseFromShop(String data, JsFunction resolve, JsFunction reject) {
        FVSShopUtils.execute(() -> {
            IResourceCenter.DownloadReuseRequest request = parseDownloadData(data);
            try {
                final boolean showProgress = StringUtils.isNotEmpty(request.progressTitle);
                DownloadProgress downloadProgress = new AppDownloadProgressAdaptor() {
                    @Override
                    protected boolean accept() {
                        return showProgress;
                    }
                };
                String result = service.applyReuseFromShop(request, downloadProgress);
                invoke(resolve, result);
            } catch (DownloadProgress.DownloadCancelException e) {
                invoke(resolve, "");
                FineLoggerFactory.getLogger().info("cancel download, id4shop is {}, groupPath is{}, name is {}",
                        request.id4Shop, request.groupPath, request.name);
            } catch (Exception e) {
                invoke(reject, e.getMessage());
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        });
    }

    /**
     * The page's request string is parsed by the backend into the request object used by both
     * download paths.
     */
    public IResourceCenter.DownloadReuseRequest parseDownloadData(String data) {
        return service.parseDownloadData(data);
    }

    /**
     * Fire and forget: there are no callbacks, so the page learns nothing of the outcome and
     * failures are only logged.
     */
    public void submitMarketMetric(String body) {
        FVSShopUtils.execute(() -> {
            try {
                service.postSthToShop("appmarket/metric", body);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        });
    }
}
