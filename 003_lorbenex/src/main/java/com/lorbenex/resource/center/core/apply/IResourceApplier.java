package com.lorbenex.resource.center.core.apply;

import com.lorbenex.resource.center.bridge.shop.download.DownloadProgress;
import com.lorbenex.resource.center.core.IResourceCenter;
import com.fr.json.JSONObject;

/**
 * 资源应用接口
 */
public interface IResourceApplier {

    /**
     * 应用一个本地的模板
     *
     * @param localReuseRequest 请选前端的 {@link LocalReuseRequest}
     * @return JSON 字符串 / JSON 对象 酌情选择，看有无必要包装一下
     * @throws Exception 详见具体实现，肯定很多
     */
    JSONObject applyLocalTemplate(LocalReuseRequest localReuseRequest) throws Exception;

    /**
     * 从商店下载一个模板并且应用，本地的还是用 applyLocalTemplate
     *
     * @param downloadReuseRequest 请选前端的 {@link IResourceCenter.DownloadReuseRequest}
     * @param downloadProgress     进度条的接口
     * @return jsonObject 应该类似本地应用，包含 templatePath 等属性
     */
    JSONObject applyOnlineTemplate(IResourceCenter.DownloadReuseRequest downloadReuseRequest, DownloadProgress downloadProgress) throws Exception;

}
