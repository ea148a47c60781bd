/*
 * Pairs the fork id read from a source template with the fresh fork id generated for it on export.
 * The exporter stores it as an entity detail under TYPE, and the importer reads it back and adds
 * it to the replace context under KEY.
 */
package com.lorbenex.app.reuse.fr.bean;

import com.lorbenex.app.reuse.bean.BaseReuseBean;
import com.lorbenex.app.reuse.core.biz.BizDetailType;
import com.lorbenex.app.reuse.fr.biz.BizCommContext;
import com.fr.third.fasterxml.jackson.core.type.TypeReference;

public class ForkIdMappingBean extends BaseReuseBean {

    /**
     * Key for BizCommContext extra fields, used by the importer to hand this mapping to the link
     * replacer.
     */
    public static final BizCommContext.BizXmlKey<ForkIdMappingBean> KEY =
            new BizCommContext.BizXmlKey<>("forkIdMapping");

    private static final long serialVersionUID = 7644353767910542119L;
    /**
     * Detail type named by the simple class name; the TypeReference gives the generic type for
     * Jackson deserialization.
     */
    public static final BizDetailType<ForkIdMappingBean> TYPE =
            new BizDetailType<>(ForkIdMappingBean.class.getSimpleName(), new TypeReference<ForkIdMappingBean>() {
            });

    private String originId;

    private String forkId;

    public ForkIdMappingBean() {
    }

    public ForkIdMappingBean(String originId, String forkId) {
        this.originId = originId;
        this.forkId = forkId;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public String getForkId() {
        return forkId;
    }

    public void setForkId(String forkId) {
        this.forkId = forkId;
    }
}
