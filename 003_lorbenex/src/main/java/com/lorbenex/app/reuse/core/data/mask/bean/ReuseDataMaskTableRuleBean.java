/*
 * Bean holding one table's field rule beans keyed by field name. The map starts empty, and
 * ReuseDataMaskRulesGroupBean.convert walks its entries, using each key as the field name.
 */
package com.lorbenex.app.reuse.core.data.mask.bean;

import com.lorbenex.app.reuse.bean.BaseReuseBean;

import java.util.HashMap;
import java.util.Map;

public class ReuseDataMaskTableRuleBean extends BaseReuseBean {

    private static final long serialVersionUID = -429754157940362452L;

    private Map<String, ReuseDataMaskFieldRuleBean> fieldMap;


    public ReuseDataMaskTableRuleBean() {
        this.fieldMap = new HashMap<>();
    }

    public Map<String, ReuseDataMaskFieldRuleBean> getFieldMap() {
        return this.fieldMap;
    }

    public void setFieldMap(Map<String, ReuseDataMaskFieldRuleBean> fieldMap) {
        this.fieldMap = fieldMap;
    }
}
