/*
 * Describes the global layer of a reuse package: the exported platform configuration entries, held
 * as TransferExportDataBean objects, and the plugins the package uses, each an id and a version
 * string. Both lists start empty rather than null and are handed out and replaced as is, so
 * callers share and can change them directly.
 */
package com.lorbenex.app.reuse.bean;

import com.fr.decision.webservice.bean.data.transfer.exportation.TransferExportDataBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局层信息：导出的平台配置（数据连接、服务器数据集）与用到的插件
 */
public class GlobalLayerBean extends BaseLayerBean {

    private List<TransferExportDataBean> decisionConfigs = new ArrayList<>();

    private List<PluginBean> plugins = new ArrayList<>();

    public List<TransferExportDataBean> getDecisionConfigs() {
        return decisionConfigs;
    }

    public void setDecisionConfigs(List<TransferExportDataBean> decisionConfigs) {
        this.decisionConfigs = decisionConfigs;
    }

    public List<PluginBean> getPlugins() {
        return plugins;
    }

    public void setPlugins(List<PluginBean> plugins) {
        this.plugins = plugins;
    }

    /**
     * 插件标识与版本
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PluginBean {
        /**
         * Both fields stay null until their setters run, since only the implicit no-argument
         * constructor exists.
         */
        private String id;
        private String version;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
