/*
 * Serializable outcome of a template export. It holds success and canceled flags, an export id, an
 * app name, error items, exported template paths and tip infos. The failure factories turn an
 * AggregationException into one error item per sub-exception, and any other exception, through
 * ReuseRuntimeException.fromException, into a single item. The fluent methods return this so a
 * result can be built in one chain. The collection methods append instead of replacing.
 */
package com.fr.plugin.app.reuse.export.bean;

import com.lorbenex.app.reuse.bean.ErrorItem;
import com.lorbenex.app.reuse.bean.TipInfo;
import com.lorbenex.app.reuse.core.exception.AggregationException;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class TemplateExportResultBean implements Serializable {
    private static final long serialVersionUID = 6827780806878061800L;

    private String exportId;

    private boolean success;

    private boolean canceled;

    private String appName;

    /**
     * Unlike templates and tipInfos, this list is not final. setErrorItems can swap it out, after
     * which errorList appends to the new list.
     */
    private List<ErrorItem> errorItems = new ArrayList<>();

    /**
     * Final and without a setter: templates(...) only adds, so repeated calls build up paths,
     * duplicates included.
     */
    private final List<String> templates = new ArrayList<>();

    /**
     * A HashSet, so tip infos that match under TipInfo equals and hashCode are stored only once.
     */
    private final Set<TipInfo> tipInfos = new HashSet<>();

    /**
     * Leaves success and canceled false, giving a failed, non-canceled result until a setter
     * changes it.
     */
    public TemplateExportResultBean() {
    }

    public TemplateExportResultBean(boolean success) {
        this.success = success;
    }

    /**
     * Sets only the flag; the id, app name, templates and tips are added by chaining.
     */
    public static TemplateExportResultBean success() {
        return new TemplateExportResultBean(true);
    }

    public static TemplateExportResultBean fail(Exception exception) {
        if (exception instanceof AggregationException) {
            return new TemplateExportResultBean(false).errorList(((AggregationException) exception).getSubExceptions()
                    .stream().map(e -> new ErrorItem(e.errorCode(), e.errorType(), e.getMessage(), e.solution()))
                    .collect(Collectors.toList()));
        } else {
            ReuseRuntimeException e = ReuseRuntimeException.fromException(exception);
            return new TemplateExportResultBean(false)
                    .errorList(new ArrayList<>(Collections.singletonList(new ErrorItem(e.errorCode(), e.errorType(), e.getMessage(), e.solution()))));
        }
    }

    /**
     * Items are copied into the existing list, so later changes to the caller's list do not affect
     * the result.
     */
    public static TemplateExportResultBean fail(List<ErrorItem> items) {
        return new TemplateExportResultBean(false).errorList(items);
    }

    public TemplateExportResultBean templates(Collection<String> templatePaths) {
        this.templates.addAll(templatePaths);
        return this;
    }

    public TemplateExportResultBean appName(String appName) {
        this.appName = appName;
        return this;
    }

    public TemplateExportResultBean exportId(String exportId) {
        this.exportId = exportId;
        return this;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Canceled is independent of success; none of the factories sets it, so callers must chain
     * this to mark a cancel.
     */
    public TemplateExportResultBean canceled(boolean canceled) {
        this.canceled = canceled;
        return this;
    }

    public String getExportId() {
        return exportId;
    }

    public void setExportId(String exportId) {
        this.exportId = exportId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<String> getTemplates() {
        return templates;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public List<ErrorItem> getErrorItems() {
        return errorItems;
    }

    public void setErrorItems(List<ErrorItem> errorItems) {
        this.errorItems = errorItems;
    }

    public TemplateExportResultBean errorList(List<ErrorItem> items) {
        this.errorItems.addAll(items);
        return this;
    }

    public Set<TipInfo> getTipInfos() {
        return tipInfos;
    }

    public TemplateExportResultBean tipInfos(Set<TipInfo> tipInfos) {
        this.tipInfos.addAll(tipInfos);
        return this;
    }
}
