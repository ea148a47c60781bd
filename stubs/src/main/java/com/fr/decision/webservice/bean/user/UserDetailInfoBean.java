/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.bean.user;

import java.util.ArrayList;
import java.util.List;

/**
 * The departments and posts a user belongs to, by name.
 */
public class UserDetailInfoBean {

    private List<String> departmentNames;
    private List<String> postNames;

    public UserDetailInfoBean() {
        this(new ArrayList<String>(), new ArrayList<String>());
    }

    public UserDetailInfoBean(List<String> departmentNames, List<String> postNames) {
        this.departmentNames = departmentNames;
        this.postNames = postNames;
    }

    public List<String> getDepartmentNames() {
        return departmentNames;
    }

    public void setDepartmentNames(List<String> departmentNames) {
        this.departmentNames = departmentNames;
    }

    public List<String> getPostNames() {
        return postNames;
    }

    public void setPostNames(List<String> postNames) {
        this.postNames = postNames;
    }
}
