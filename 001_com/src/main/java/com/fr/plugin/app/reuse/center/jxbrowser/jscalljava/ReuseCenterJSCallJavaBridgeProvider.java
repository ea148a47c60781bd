package com.fr.plugin.app.reuse.center.jxbrowser.jscalljava;

import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.DesignerIpc;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;

/**
 * Methods callable from the resource center page. Implementations add JsAccessible so the page can
 * call them; async methods answer through resolve or reject.
 */
public interface ReuseCenterJSCallJavaBridgeProvider {

    /**
     * 注册ipc
     */
    @DesignerIpc
    void registerReuseIpc(JsObject editor);

    /**
     * 获取当前的用户名
     */
    String getUserName();

    /**
     * Returns the name of the logged-in account only, unlike getUserName.
     */
    String onlyGetLoginUserName();

    /**
     * 打开App详情
     *
     * @param data    数据
     * @param resolve 成功回调
     * @param reject  失败回调
     */
    void showAppContent(String data, final JsFunction resolve, final JsFunction reject);

    /**
     * 下载模板
     *
     * @param data    从网页传递的数据
     * @param resolve 网页回调
     * @param reject  拒接网页回调
     */
    void downloadReuseFromShop(String data, final JsFunction resolve, final JsFunction reject);

    /**
     * 从服务平台获取数据，网页端跨域用
     */
    void getSthFromShop(String url, String params, final JsFunction resolve, final JsFunction reject);


    /**
     * 获取当前的插件信息
     */
    String getReuseEnvInfo();

    /**
     * Lets the page write an error message to the designer log.
     */
    void error(String error);

    /**
     * Returns the designer locale to the page.
     */
    String getLocale();

    /**
     * 设计器埋点
     */
    void recordFocusPoint(String id, JsObject jsObject);

    /**
     * 按照模板的提交plugin数量
     * @param metricBeanJson 模板mirc中插件数据，json格式的字符串
     */
    void submitMarketMetric(String metricBeanJson);

    /**
     * 获取插件使用环境信息
     */
    String getReuseUsedEnvInfo();
}
