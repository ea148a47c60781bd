/*
 * Static helpers that call the cloud user-center HTTP API and return the "data" array of its JSON
 * reply. Each public query builds a parameter map and resolves its URL through a CloudCenter
 * configuration key, passing a path under HOST as the second argument. All of them go through
 * query(), which turns any non-success reply into an IOException.
 */
package com.fr.plugin.cloud.analytics.server.api;

import com.fr.general.CloudCenter;
import com.fr.general.http.HttpToolbox;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CloudCenterAPI {

    /**
     * JSON field holding the reply status, compared against SUCCESS.
     */
    private static final String STATUS = "status";

    private static final String DATA = "data";

    private static final String SUCCESS = "success";

    /**
     * JSON field whose text becomes the IOException message when a query fails.
     */
    private static final String MESSAGE = "message";

    /**
     * 用户中心host
     */
    private static final String HOST = "https://cloud.vendor.example";


    /**
     * 获取岗位与职位之间的匹配关系
     * @return JSONArray
     * @throws IOException 运行期出现的IO异常
     */
    public static JSONArray queryJobKeywords() throws IOException {
        //获取岗位与职位之间的匹配关系
        String url = CloudCenter.getInstance().acquireConf("cloud.query.job.keywords", HOST + "/api/lifecycle/job/keywords");
        // Sends no parameters; each row of the reply carries job, departmentKeywords and
        // positionKeywords.
        return query(url, new HashMap<String, String>());
    }

    /**
     * 获取用户的主营行业与子行业
     * @param appId appId
     * @return JSONArray
     * @throws IOException IO异常
     */
    public static JSONArray queryIndustry(String appId) throws IOException {
        // The only parameter is the appId, which the caller takes from the cloud
        // operation-maintenance id.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", appId);
        String url = CloudCenter.getInstance().acquireConf("cloud.query.industry", HOST + "/api/lifecycle/industry");
        return query(url, params);
    }

    /**
     * Each argument is passed through as a string; UserCenterCalculator sends the list arguments
     * as JSON array text, for example ["a","b"].
     */
    public static JSONArray queryTagsResource(String industries, String industryDetails, String roles,
                                              String jobs, String type, String productUsability) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("industries", industries);
        params.put("industryDetails", industryDetails);
        params.put("roles", roles);
        params.put("jobs", jobs);
        params.put("type", type);
        params.put("productUsability", productUsability);
        String url = CloudCenter.getInstance().acquireConf("cloud.query.tags.resource", HOST + "/api/lifecycle/tags/resource");
        return query(url, params);
    }

    /**
     * Issues a GET with params and accepts the reply only when status equals "success" and data is
     * a JSON array.
     */
    private static JSONArray query(String url, Map<String, String> params) throws IOException {
        JSONObject jo = (JSONObject) JSONFactory.createJSON(JSON.OBJECT, HttpToolbox.get(url, params));
        // A success status with data that is missing or not an array still falls through to the
        // exception below.
        if (SUCCESS.equals(jo.optString(STATUS))) {
            JSONArray data = jo.optJSONArray(DATA);
            if (data != null) {
                FineLoggerFactory.getLogger().debug("User center plugin query success, url is " + url + ", params is " + params);
                return data;
            }
        }
        // Uses the server's message when one is present, otherwise a text that embeds the whole
        // reply.
        throw new IOException(jo.optString(MESSAGE, "User center plugin query failed, result is " + jo));
    }
}
