/*
 * Downloads a resource file from the shop, writes it to disk and returns the saved path. download
 * targets plugin_cache/download_share under the environment home. downloadWithDestination chooses
 * GET or POST, follows one 302 redirect and, on status 200, streams the body to dirPath/fileName
 * while reporting the download segment of DownloadProgress. Any other status raises HttpException
 * with the reason phrase. Every request puts userId into the caller's params map, so that map must
 * be mutable and non-null.
 */
package com.lorbenex.resource.center.bridge.shop.download;

import com.lorbenex.resource.center.bridge.shop.ShopBridge;
import com.lorbenex.resource.center.bridge.shop.ShopUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.ProductConstants;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.third.org.apache.http.HttpEntity;
import com.fr.third.org.apache.http.HttpException;
import com.fr.third.org.apache.http.client.methods.CloseableHttpResponse;
import com.fr.third.org.apache.http.client.methods.HttpUriRequest;
import com.fr.third.org.apache.http.client.methods.RequestBuilder;
import com.fr.third.org.apache.http.impl.client.CloseableHttpClient;
import com.fr.third.springframework.http.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DownloadSthFromShop {

    private static final int BYTES_NUM = 1024;

    public static String shopUrl() {
        return ShopUtils.shopUrl();
    }

    @NotNull
    public static String download(HttpMethod httpMethod, String url, String id,
                                  Map<String, String> params, String fileName, DownloadProgress downloadProgress) throws Exception {
        String realPath = StableUtils.pathJoin(ProductConstants.getEnvHome(), "plugin_cache", "download_share");
        return downloadWithDestination(httpMethod, url, id, params, fileName, realPath, downloadProgress);
    }


    public static String downloadWithDestination(HttpMethod httpMethod, String url, String id,
                                                 Map<String, String> params, String fileName,
                                                 String dirPath, DownloadProgress downloadProgress) throws Exception {
        FineLoggerFactory.getLogger().info("start download reuse resource {}", id);
        CloseableHttpResponse fileRes = getCloseableHttpResponse(httpMethod, url, id, params);
        // 302 重定向时按 Location 重新下载
        if (fileRes.getStatusLine().getStatusCode() == 302) {
            // Only one redirect is followed: the first Location header is fetched by GET with the
            // same params, and a second 302 falls through to the failure branch.
            fileRes = getDownloadHttpResponse(fileRes.getHeaders("Location")[0].getValue(), params);
        }
        if (fileRes.getStatusLine().getStatusCode() == 200) {
            return download2Dest(id, fileName, dirPath, downloadProgress, fileRes);
        } else {
            FineLoggerFactory.getLogger().info("download widget{} failed", id);
            throw new HttpException(fileRes.getStatusLine().getReasonPhrase());
        }
    }

    @NotNull
    private static String download2Dest(String id, String fileName, String dirPath, DownloadProgress downloadProgress, CloseableHttpResponse fileRes) throws IOException {
        HttpEntity entity = fileRes.getEntity();
        // Each chunk reports totalBytesRead / totalSize from Content-Length; for example, 512 of
        // 2048 bytes gives 0.25, which the progress maps to 0.175.
        long totalSize = entity.getContentLength();
        InputStream content = entity.getContent();
        String filePath = StableUtils.pathJoin(dirPath, fileName);
        // The target file must exist before FileOutputStream opens it, which truncates any earlier
        // content.
        StableUtils.makesureFileExist(new File(filePath));
        FileOutputStream writer = new FileOutputStream(filePath);
        byte[] data = new byte[BYTES_NUM];
        int totalBytesRead = 0;
        int bytesRead;
        // read returns -1 at end of stream; a read of zero bytes also ends the loop.
        while ((bytesRead = content.read(data)) > 0) {
            writer.write(data, 0, bytesRead);
            data = new byte[BYTES_NUM];
            totalBytesRead += bytesRead;
            // If the progress was canceled, this call throws DownloadCancelException and the
            // download stops.
            downloadProgress.getDownloadProcess().process((double) totalBytesRead / (double) totalSize);
        }
        content.close();
        writer.flush();
        writer.close();
        FineLoggerFactory.getLogger().info("download widget{} success", id);
        // downloadDone does nothing in the base class; subclasses can hook it.
        downloadProgress.downloadDone();
        return filePath;
    }

    private static CloseableHttpResponse getCloseableHttpResponse(HttpMethod httpMethod, String url, String id, Map<String, String> params) throws Exception {
        CloseableHttpResponse fileRes;
        // Without an httpMethod, an empty id selects a GET by short url and a non-empty id a POST
        // with that id. With a method, GET selects the short-url form and any other method posts.
        if (isOldRequest(httpMethod)) {
            fileRes = StringUtils.isEmpty(id)
                    ? getDownloadHttpResponseByShortUrl(url, params)
                    : postDownloadHttpResponse(url, id, params);
        } else {
            fileRes = httpMethod == HttpMethod.GET
                    ? getDownloadHttpResponseByShortUrl(url, params)
                    : postDownloadHttpResponse(url, id, params);
        }
        return fileRes;
    }

    private static boolean isOldRequest(HttpMethod httpMethod) {
        return httpMethod == null;
    }

    private static CloseableHttpResponse getDownloadHttpResponseByShortUrl(String shortUrl, Map<String, String> params) throws Exception {
        return getDownloadHttpResponse(shopUrl() + shortUrl, params);
    }

    /**
     * url is absolute here; params gains userId before each entry is added as a query parameter.
     */
    private static CloseableHttpResponse getDownloadHttpResponse(String url, Map<String, String> params) throws Exception {
        injectParams(params);
        CloseableHttpClient client = ShopUtils.createClient();
        RequestBuilder builder = RequestBuilder.get().setUri(url);
        params.forEach(builder::addParameter);
        HttpUriRequest file = builder.build();
        return client.execute(file);
    }

    private static CloseableHttpResponse postDownloadHttpResponse(String url, String id, Map<String, String> params) throws Exception {
        injectParams(params);
        // ShopBridge.post adds id when non-empty and then every param, including the injected
        // userId.
        return ShopBridge.post(url, id, params);
    }

    private static void injectParams(Map<String, String> params) {
        // Overwrites any userId already present; a null map throws NullPointerException.
        params.put("userId", ShopUtils.getUserId());
    }
}
