/*
 * Carries a request to build a consanguinity template: the id of the object to analyse, template
 * data from the front end as one raw string, and the node types to filter. The filter array is
 * stored and returned as given, without copying.
 */
package com.fr.plugin.app.reuse.web.consanguinity.bean;

import com.fr.decision.webservice.bean.BaseBean;

/**
 * 血缘模板创建请求bean
 */
public class ConsanguinityTemplateRequestBean extends BaseBean {

    private static final long serialVersionUID = 3377843102415062917L;

    /**
     * 要分析血缘的对象id
     */
    private String id;

    /**
     * 前端传来的模板数据
     */
    private String data;

    /**
     * 要简化过滤的节点类型
     */
    private String[] filterTypes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String[] getFilterTypes() {
        return filterTypes;
    }

    public void setFilterTypes(String[] filterTypes) {
        this.filterTypes = filterTypes;
    }
}
