/*
 * Describes one exported layer. It holds a list of static resource paths and a list of
 * attachments, each mapping an attachment's current location to its path in the package. It also
 * holds a version, which the constructor always creates. Both lists start empty and are left out
 * of Jackson output while empty. The nested beans have no-arg constructors and setters, which
 * Jackson uses to fill them from JSON.
 */
package com.lorbenex.app.reuse.bean;

import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象层导出相关bean
 * <p>
 * 抽象层图层的信息
 */

public class BaseLayerBean extends BaseReuseBean {

    /**
     * static
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<StaticInfoBean> staticInfos = new ArrayList<>();
    /**
     * 附件信息
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<AttachmentInfoBean> attachInfos = new ArrayList<>();
    /**
     * 包版本信息
     */
    private ReuseVersion version;

    /**
     * Gives every new layer a non-null version, so getVersion returns null only after
     * setVersion(null).
     */
    public BaseLayerBean() {
        this.version = new ReuseVersion();
    }


    public ReuseVersion getVersion() {
        return version;
    }

    public void setVersion(ReuseVersion version) {
        this.version = version;
    }

    /**
     * Appends to whatever list attachInfos currently holds; after setAttachInfos, the list the
     * caller passed in is the one that grows.
     */
    public void addAttachmentBean(AttachmentInfoBean attachmentBean) {
        this.attachInfos.add(attachmentBean);
    }

    /**
     * Works like addAttachmentBean: after setStaticInfos, new entries land in the list that was
     * passed to it.
     */
    public void addStaticInfoBean(StaticInfoBean staticBean) {
        this.staticInfos.add(staticBean);
    }

    public List<StaticInfoBean> getStaticInfos() {
        return staticInfos;
    }

    public void setStaticInfos(List<StaticInfoBean> staticInfos) {
        this.staticInfos = staticInfos;
    }


    public List<AttachmentInfoBean> getAttachInfos() {
        return attachInfos;
    }

    public void setAttachInfos(List<AttachmentInfoBean> attachmentBeans) {
        this.attachInfos = attachmentBeans;
    }

    /**
     * One static resource, identified only by its relative path.
     */
    public static class StaticInfoBean {
        /**
         * 相对路径
         */
        private String path;


        public StaticInfoBean() {

        }

        public StaticInfoBean(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * Pairs where an attachment lives in the running environment with the relative path it gets
     * inside the export.
     */
    public static class AttachmentInfoBean {
        /**
         * 附件在当前环境中的路径
         */
        private String originPath;
        /**
         * 附件导出的相对路径
         */
        private String exportPath;


        public AttachmentInfoBean(String originPath, String exportPath) {
            this.originPath = originPath;
            this.exportPath = exportPath;
        }

        public AttachmentInfoBean() {

        }

        public String getOriginPath() {
            return originPath;
        }

        public void setOriginPath(String originPath) {
            this.originPath = originPath;
        }

        public String getExportPath() {
            return exportPath;
        }

        public void setExportPath(String exportPath) {
            this.exportPath = exportPath;
        }
    }


}
