/*
 * Gathers the resource manager, applier, environment provider and shop bridge interfaces into one
 * type, and adds a default parser for download requests. parseDownloadData turns a JSON string
 * into a DownloadReuseRequest whose final fields hold the HTTP method, shop identifiers, target
 * group path, apply options and request parameters. The download and online-apply calls of the
 * combined interfaces take that request. The parsed JSON object is kept inside the request, so
 * callers can still read keys the parser does not extract.
 */
package com.lorbenex.resource.center.core;

import com.lorbenex.app.reuse.bean.ReuseOptions;
import com.lorbenex.resource.center.core.apply.IResourceApplier;
import com.lorbenex.resource.center.core.env.IResourceEnvProvider;
import com.lorbenex.resource.center.core.manage.IResourceManager;
import com.lorbenex.resource.center.core.shop.IResourceShopBridge;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.third.springframework.http.HttpMethod;

import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * 资源中心大杂烩接口
 */
public interface IResourceCenter extends IResourceManager, IResourceApplier, IResourceEnvProvider, IResourceShopBridge {

    @NotNull
    default DownloadReuseRequest parseDownloadData(String data) {
        // The JSON constructor parses the whole string up front. Every field after it is read
        // through opt or default accessors, so a missing key gives a default value rather than an
        // exception.
        JSONObject jsonObject = new JSONObject(data);
        String url = jsonObject.optString("url");
        String id4Shop = jsonObject.optString("id4Shop");
        String resourceType = jsonObject.optString("resourceType");
        String name = jsonObject.optString("name");
        JSONArray jsonArray = jsonObject.optJSONArray("groupPath");
        // groupPath stays an empty array when the key is absent or the array is empty, so callers
        // never receive a null path from this parser.
        String[] groupPath = new String[0];
        // The array's elements must be strings, because toArray into a String[] throws
        // ArrayStoreException for any other element type.
        if (jsonArray != null && jsonArray.length() > 0) {
            //noinspection SuspiciousToArrayCall
            groupPath = jsonArray.getList().toArray(new String[0]);
        }
        boolean isPackage = jsonObject.optBoolean("isPackage");
        boolean reWrite = jsonObject.optBoolean("reWrite");
        String progressTitle = jsonObject.optString("progressTitle");
        String destination = jsonObject.optString("destination");
        String fileName = jsonObject.optString("fileName");
        // A missing "options" object falls back to JSONObject.EMPTY, which leaves reuseOptions
        // empty instead of null.
        JSONObject jsonOptions = jsonObject.getJsonObject("options", JSONObject.EMPTY);
        ReuseOptions reuseOptions = new ReuseOptions();
        reuseOptions.putAll(jsonOptions.getMap());
        JSONObject jsonParams = jsonObject.getJsonObject("params", JSONObject.EMPTY);
        // Only string-valued entries survive the filter; numbers, booleans, nested objects and
        // nulls are dropped. For example, {"a":"x","b":1} becomes {a=x}. Duplicate keys cannot
        // occur because the source is already a map.
        Map<String, String> params = jsonParams.getMap().entrySet().stream().filter(entry -> entry.getValue() instanceof String).collect(Collectors.toMap(Map.Entry::getKey, entry -> (String) entry.getValue()));
        String methodStr = jsonObject.optString("httpMethod", "");
        // Spring's HttpMethod.resolve returns null for the empty default or an unknown name, so
        // httpMethod may be null when "httpMethod" is missing or misspelled.
        HttpMethod method = HttpMethod.resolve(methodStr);
        return new DownloadReuseRequest(method, url, id4Shop, resourceType, name, groupPath, isPackage, reWrite, progressTitle, destination, fileName, reuseOptions, params, jsonObject);
    }

    /**
     * Value holder built by parseDownloadData, with all fields public and final.
     */
    class DownloadReuseRequest {
        public final HttpMethod httpMethod;
        public final String url;
        public final String id4Shop;
        public final String resourceType;
        public final String name;
        /**
         * The array is stored as given by the constructor, so the final field does not stop its
         * elements from being changed.
         */
        public final String[] groupPath;
        public final boolean isPackage;
        public final boolean reWrite;
        public final String progressTitle;
        /**
         * 附属区域id
         */
        public final String destination;

        public final String fileName;

        /**
         * 此次应用的选项
         */
        public final ReuseOptions reuseOptions;

        /**
         * GET 请求参数, POST 请求体
         */
        public final Map<String, String> params;

        /**
         * The full JSON request, kept for keys not lifted into the named fields.
         */
        public final JSONObject jsonObject;

        public DownloadReuseRequest(HttpMethod httpMethod, String url, String id4Shop, String resourceType, String name, String[] groupPath, boolean isPackage, boolean reWrite, String progressTitle, String destination, String fileName, ReuseOptions reuseOptions, Map<String, String> params, JSONObject jsonObject) {
            this.httpMethod = httpMethod;
            this.url = url;
            this.id4Shop = id4Shop;
            this.resourceType = resourceType;
            this.name = name;
            this.groupPath = groupPath;
            this.isPackage = isPackage;
            this.reWrite = reWrite;
            this.progressTitle = progressTitle;
            this.destination = destination;
            this.fileName = fileName;
            this.reuseOptions = reuseOptions;
            this.params = params;
            this.jsonObject = jsonObject;
        }
    }
}
