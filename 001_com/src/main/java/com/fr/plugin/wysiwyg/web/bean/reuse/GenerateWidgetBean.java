package com.fr.plugin.wysiwyg.web.bean.reuse;

import java.util.Map;

/**
 * The request body of generating a reuse widget from a template: the template, the group the
 * widget goes into, the widget's props (its name among them), the widgets' snapshot and their
 * resource list as JSON text, and what the widget depends on.
 */
public class GenerateWidgetBean {

    private String tplPath;

    private String[] groupPath;

    private Map<String, String> props;

    /**
     * JSON text, kept as a string and not parsed here.
     */
    private String snapshot;

    private String resourceInfos;

    /**
     * No default, so a body without dependence leaves this null.
     */
    private Dependence dependence;

    public String getTplPath() {
        return tplPath;
    }

    public void setTplPath(String tplPath) {
        this.tplPath = tplPath;
    }

    public String[] getGroupPath() {
        return groupPath;
    }

    public void setGroupPath(String[] groupPath) {
        this.groupPath = groupPath;
    }

    public Map<String, String> getProps() {
        return props;
    }

    public void setProps(Map<String, String> props) {
        this.props = props;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public String getResourceInfos() {
        return resourceInfos;
    }

    public void setResourceInfos(String resourceInfos) {
        this.resourceInfos = resourceInfos;
    }

    public Dependence getDependence() {
        return dependence;
    }

    public void setDependence(Dependence dependence) {
        this.dependence = dependence;
    }

    /**
     * What a reuse widget takes along from its template: the names of the table data.
     */
    public static class Dependence {

        /**
         * Empty by default, so a dependence sent without tables has none rather than null.
         */
        private String[] tables = new String[0];

        public String[] getTables() {
            return tables;
        }

        public void setTables(String[] tables) {
            this.tables = tables;
        }
    }
}
