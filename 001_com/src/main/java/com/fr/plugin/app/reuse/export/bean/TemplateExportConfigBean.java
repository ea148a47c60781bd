/*
 * Holds export settings: string properties, an app map of arbitrary values, cover data kept as a
 * string, and the export file string. Both maps start empty, but the setters replace them
 * outright, so a null passed in comes back from the getter.
 */
package com.fr.plugin.app.reuse.export.bean;

import java.util.HashMap;
import java.util.Map;

public class TemplateExportConfigBean {
    private Map<String, String> props = new HashMap<>();
    private Map<String, Object> apps = new HashMap<>();
    private String coverBytes;
    private String exportFile;

    public Map<String, String> getProps() {
        return props;
    }

    public void setProps(Map<String, String> props) {
        this.props = props;
    }

    public Map<String, Object> getApps() {
        return apps;
    }

    public void setApps(Map<String, Object> apps) {
        this.apps = apps;
    }

    public String getCoverBytes() {
        return coverBytes;
    }

    public void setCoverBytes(String coverBytes) {
        this.coverBytes = coverBytes;
    }

    public String getExportFile() {
        return exportFile;
    }

    public void setExportFile(String exportFile) {
        this.exportFile = exportFile;
    }
}
