/*
 * Plain bean for one job-keyword row, holding a job name and its comma-separated department and
 * position keyword strings. It can be filled through its setters or constructors, or built from
 * JSON text by parse() through Jackson.
 */
package com.fr.plugin.cloud.analytics.server.bean;

import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

public class UserplugJobKeywords {

    /**
     * 岗位
     */
    private String job;

    /**
     * 部门关键词
     */
    private String departmentKeywords;

    /**
     * 职位关键词
     */
    private String positionKeywords;

    /**
     * Jackson needs this no-argument constructor to instantiate the bean before calling the
     * setters.
     */
    public UserplugJobKeywords() {

    }

    public UserplugJobKeywords(String job, String departmentKeywords, String positionKeywords) {
        this.job = job;
        this.departmentKeywords = departmentKeywords;
        this.positionKeywords = positionKeywords;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getDepartmentKeywords() {
        return departmentKeywords;
    }

    public void setDepartmentKeywords(String departmentKeywords) {
        this.departmentKeywords = departmentKeywords;
    }

    public String getPositionKeywords() {
        return positionKeywords;
    }

    public void setPositionKeywords(String positionKeywords) {
        this.positionKeywords = positionKeywords;
    }

    /**
     * Creates a new ObjectMapper on each call; with Jackson's defaults, an unrecognized JSON
     * property makes readValue throw.
     */
    public static UserplugJobKeywords parse(String jsonString) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        return mapper.readValue(jsonString, UserplugJobKeywords.class);
    }
}
