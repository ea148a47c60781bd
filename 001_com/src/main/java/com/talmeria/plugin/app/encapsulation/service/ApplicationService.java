/*
 * Contract for creating, updating, deleting, loading and listing application records. Create and
 * update take the request split into props, apps and extra maps, plus the acting user name.
 */
package com.talmeria.plugin.app.encapsulation.service;

import com.talmeria.plugin.app.encapsulation.bean.ApplicationBean;

import java.util.List;
import java.util.Map;

public interface ApplicationService {
    ApplicationBean addApp(Map<String, String> props, Map<String, Object> apps, Map<String, Object> extra, String userName) throws Exception;
    ApplicationBean saveApp(Map<String, String> props, Map<String, Object> apps, Map<String, Object> extra, String userName) throws Exception;
    void deleteApp(String appId) throws Exception;
    ApplicationBean getAppData(boolean isEdit, String appId, String userId) throws Exception;
    List<ApplicationBean> getAppList(String userName, int terminal) throws Exception;
}
