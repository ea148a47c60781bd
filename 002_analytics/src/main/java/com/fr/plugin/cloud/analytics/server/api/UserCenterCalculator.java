/*
 * Builds the list of recommended tag resources for one user. It combines a daily-cached map of
 * user lifecycle records, read from a local JSON file, with the tenant's industries fetched from
 * the cloud, the user's matched jobs and product type, and a role derived from recent activity.
 * These are sent to CloudCenterAPI.queryTagsResource, and the reply is parsed into
 * UserplugTagsResource objects. The cache field is shared state, so the public method is
 * synchronized.
 */
package com.fr.plugin.cloud.analytics.server.api;

import com.fr.config.MarketConfig;
import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.bean.user.UserDetailInfoBean;
import com.fr.decision.webservice.impl.user.type.UserProductType;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.general.IOUtils;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.core.message.BIUserLifecycle;
import com.fr.plugin.cloud.analytics.server.base.ServerConstants;
import com.fr.plugin.cloud.analytics.server.bean.RealTimeData;
import com.fr.plugin.cloud.analytics.server.bean.UserplugTagsResource;
import com.fr.stable.StringUtils;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.data.DataList;
import com.fr.third.jodd.datetime.JDateTime;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum  UserCenterCalculator {
    INSTANCE;

    /**
     * Returned for an empty username, and callers share this one list instance.
     */
    private static final List<UserplugTagsResource> EMPTY_LIST = new ArrayList<UserplugTagsResource>();


    /**
     * Lifecycle records keyed by username, stamped with the date they were loaded; null until the
     * first lookup.
     */
    private RealTimeData<Map<String, BIUserLifecycle>> lifecyclesRealTimeData = null;

    /**
     * Errors from the industry and tag-resource queries propagate as exceptions, while job, type
     * and lifecycle-file failures are only logged.
     */
    public synchronized List<UserplugTagsResource> getMatchingResources(String username) throws Exception {
        if (StringUtils.isEmpty(username)) {
            return EMPTY_LIST;
        }

        // The records are reloaded at most once per calendar day, on the first call after the date
        // string changes.
        if (!isLatest(lifecyclesRealTimeData)) {
            updateLifecycles();
        }

        Map<String, BIUserLifecycle> lifecycles = lifecyclesRealTimeData.getData();
        BIUserLifecycle lifecycle = lifecycles.get(username);
        if (lifecycle == null) {
            // An unknown user gets zero recent makes and usability "P1", so no role is added
            // below.
            lifecycle = BIUserLifecycle.Builder.newBuilder()
                    .username(username)
                    .maxThreeMonMake(0L)
                    .productUsability("P1").build();
            FineLoggerFactory.getLogger().warn("User center plugin no data found for user " + username);
        }


        JSONArray industries = JSONArray.create();

        JSONArray industryDetails = JSONArray.create();
        //获取用户的主营行业
        JSONArray industryList = CloudCenterAPI.queryIndustry(MarketConfig.getInstance().getCloudOperationMaintenanceId());

        // Only JSON-object rows are read, and other element types are skipped.
        for (Object obj: industryList){
            if (obj instanceof JSONObject) {
                JSONObject jo = (JSONObject) obj;
                String industry = jo.optString("industry");
                String industryDetail = jo.optString("industryDetail");

                // Skips empty values and keeps the first occurrence, so two rows both naming the
                // same industry add it once.
                if (!industries.contains(industry) && StringUtils.isNotEmpty(industry)) {
                    industries.put(industry);
                }

                if (!industryDetails.contains(industryDetail) && StringUtils.isNotEmpty(industryDetail)) {
                    industryDetails.put(industryDetail);
                }
            }
        }

        JSONArray roles = JSONArray.create();
        // The threshold is strict: a value of 16 adds the role, while 15 does not.
        if (lifecycle.getMaxThreeMonMake() > 15L) {
            roles.add("业务");
        }

        User user = UserService.getInstance().getUserByUserName(username);
        //获取用户所属岗位
        JSONArray jobs = getJobs(user);
        //获取主营产品类型
        String type = getType(user);
        //获取产品使用度
        String productUsability = lifecycle.getProductUsability();

        // Each JSONArray is serialized to its JSON text before being sent.
        return parse2TagsResources(CloudCenterAPI.queryTagsResource(industries.toString(),
                industryDetails.toString(),
                roles.toString(),
                jobs.toString(),
                type,
                productUsability));
    }

    /**
     * Freshness is equality of the yyyy-MM-dd style date string, so data loaded on any earlier day
     * counts as stale.
     */
    private boolean isLatest(RealTimeData<?> data) {
        if (data == null) {
            return false;
        }

        String time = getTime();
        return time.equals(data.getTime());
    }

    /**
     * Malformed entries are skipped one at a time. If the file cannot be read at all, the error is
     * logged and an empty map is still stored with today's date, so it is not read again until the
     * date changes.
     */
    private void updateLifecycles() {
        Map<String, BIUserLifecycle> lifecycles = new HashMap<String, BIUserLifecycle>();
        try (InputStream inputStream = ResourceIOUtils.read(ServerConstants.LIFECYCLES_PATH)) {
            JSONArray ja = (JSONArray) JSONFactory.createJSON(JSON.ARRAY, IOUtils.inputStream2String(inputStream));
            for (Object o : ja) {
                if (o instanceof JSONObject) {
                    try {
                        BIUserLifecycle lifecycle = BIUserLifecycle.parse(o.toString());
                        // When two entries share a username, the later one replaces the earlier.
                        lifecycles.put(lifecycle.getUsername(), lifecycle);
                    } catch (Exception ignore) {

                    }
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }

        String time = getTime();
        lifecyclesRealTimeData = new RealTimeData<Map<String, BIUserLifecycle>>(time, lifecycles);
    }

    /**
     * Produces the day-level cache stamp compared in isLatest.
     */
    private String getTime() {
        JDateTime dateTime = new JDateTime();
        return dateTime.toString("YYYY-MM-DD");
    }

    /**
     * Splits on commas without trimming, so "sales, finance" yields "sales" and " finance"; empty
     * text gives an empty list.
     */
    private List<String> string2List(String text) {
        if (StringUtils.isEmpty(text)) {
            return new ArrayList<String>();
        }
        return Arrays.asList(text.split(","));
    }

    /**
     * Uses substring containment: the keyword "Sales" matches the value "East Sales Dept".
     */
    private boolean match(List<String> list, String value) {
        if (list == null || StringUtils.isEmpty(value)) {
            return false;
        }
        for (String item: list) {
            if (value.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the job names whose department keywords match any of the user's departments, or
     * failing that whose position keywords match any of the user's posts. An exception stops the
     * scan and returns the jobs gathered so far.
     */
    private JSONArray getJobs(User user) {
        JSONArray jobs = JSONArray.create();
        try {
            UserDetailInfoBean bean = UserService.getInstance().getDepAndPostInfo(user);
            List<String> departmentNames = bean.getDepartmentNames();
            List<String> postNames = bean.getPostNames();
            // Both lists must be non-empty, even though a job can be matched through either list
            // alone.
            if (departmentNames == null || departmentNames.isEmpty() ||
                    postNames == null || postNames.isEmpty()) {
                return jobs;
            }

            for (Object obj: CloudCenterAPI.queryJobKeywords()) {
                if (obj instanceof JSONObject) {
                    JSONObject jobKeywords = (JSONObject) obj;
                    String job = jobKeywords.optString("job");
                    if (StringUtils.isNotEmpty(job)) {
                        List<String> departmentKeywords = string2List(jobKeywords.optString("departmentKeywords"));
                        List<String> positionKeywords = string2List(jobKeywords.optString("positionKeywords"));

                        for (String departmentName : departmentNames) {
                            if (match(departmentKeywords, departmentName) && !jobs.contains(job)) {
                                jobs.add(job);
                                break;
                            }
                        }

                        // Post names are checked only when no department already produced this
                        // job.
                        if (!jobs.contains(job)) {
                            for (String postName : postNames) {
                                if (match(positionKeywords, postName) && !jobs.contains(job)) {
                                    jobs.add(job);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }

        return jobs;
    }

    /**
     * Product type 3 is checked before type 2, so a user in both gets the first label; otherwise,
     * or on error, the result is empty.
     */
    private String getType(User user) {
        try {
            if (matchUserProductType(UserProductType.fromInteger(3), user)) {
                return "编辑";
            } else if (matchUserProductType(UserProductType.fromInteger(2), user)) {
                return "查看";
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return "";
    }

    /**
     * Loads every user of the given product type and tests membership with List.contains, which
     * depends on User equality.
     */
    private boolean matchUserProductType(UserProductType type, User user) throws Exception {
        DataList<User> userDataList = AuthorityContext.getInstance().getUserController()
                .findByUserProductType(type.transProductKey(), false, QueryFactory.create());

        if (userDataList != null) {
            List<User> userList = userDataList.getList();
            return (userList != null && userList.contains(user));
        }

        return false;
    }

    /**
     * Non-object elements and entries that fail to parse are dropped, so the result can be shorter
     * than the reply.
     */
    private List<UserplugTagsResource> parse2TagsResources(JSONArray ja) {
        List<UserplugTagsResource> tagsResources = new ArrayList<UserplugTagsResource>();

        for (Object o: ja) {
            if (o instanceof JSONObject) {
                try {
                    UserplugTagsResource tagsResource = UserplugTagsResource.parse(o.toString());
                    tagsResources.add(tagsResource);
                } catch (Exception ignore) {

                }
            }
        }
        return tagsResources;
    }

}
