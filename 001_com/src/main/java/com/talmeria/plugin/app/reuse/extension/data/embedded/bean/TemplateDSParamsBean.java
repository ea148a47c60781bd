package com.talmeria.plugin.app.reuse.extension.data.embedded.bean;

import com.fr.base.Parameter;

import java.io.Serializable;

/**
 * Pairs a template path with the parameters of its data sets; the designer edits the values
 * before an export and the server keeps them for the export's result tables.
 */
public class TemplateDSParamsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String templatePath;

    private Parameter[] parameters;

    public TemplateDSParamsBean() {
    }

    public TemplateDSParamsBean(String templatePath, Parameter[] parameters) {
        this.templatePath = templatePath;
        this.parameters = parameters;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    /**
     * The file name of the template, the last part of its path.
     */
    public String getTemplateName() {
        if (templatePath == null) {
            return null;
        }
        // Backslashes count as separators too, so "a\\b\\c.cpt" and "a/b/c.cpt" both give "c.cpt".
        // A path with no separator is returned whole, and one ending in a separator gives "".
        String path = templatePath.replace('\\', '/');
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Parameter[] getParameters() {
        // Never returns null: a missing array reads as empty, although setParameters may still
        // store null.
        return parameters == null ? new Parameter[0] : parameters;
    }

    public void setParameters(Parameter[] parameters) {
        this.parameters = parameters;
    }
}
