/*
 * Result of an export pre-check. It holds a list of error items, a map of missing necessary
 * information keyed by name, a set of template names and the export id. The exception constructor
 * sorts a failure into one of these. The fluent errorList and exportTemplates calls return this,
 * so results can be chained.
 */
package com.lorbenex.app.reuse.bean;

import com.lorbenex.app.reuse.core.exception.AggregationException;
import com.lorbenex.app.reuse.core.exception.LackNeccesaryInfoException;
import com.lorbenex.app.reuse.utils.ReuseExceptionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReuseExportCheckResultBean extends BaseReuseBean {
    private static final long serialVersionUID = -7163654675233325774L;
    private List<ErrorItem> errorItems = new ArrayList<>();
    /**
     * Has no setter; entries are added through getNecessaryInfo().
     */
    private Map<String, Object> necessaryInfo = new HashMap<>();
    private Set<String> templates = new HashSet<>();
    private String exportId;

    public ReuseExportCheckResultBean() {
    }

    public ReuseExportCheckResultBean(String exportId) {
        this.exportId = exportId;
    }

    /**
     * Checks AggregationException first, so that branch wins over the others. An aggregation
     * replaces the error list with all its items. A LackNeccesaryInfoException records its key and
     * info and adds no error item. Any other exception becomes a single error item. A null
     * exception falls to the last branch and is passed to convertSingleExcetion as null.
     */
    public ReuseExportCheckResultBean(String exportId, Throwable exception) {
        this.exportId = exportId;
        if (exception instanceof AggregationException) {
            setErrorItems(ReuseExceptionHelper.getAllErrorItem((AggregationException) exception));
        } else if (exception instanceof LackNeccesaryInfoException) {
            LackNeccesaryInfoException e = (LackNeccesaryInfoException) exception;
            getNecessaryInfo().put(e.key(), e.info());
        } else {
            addErrorItem(ReuseExceptionHelper.convertSingleExcetion(exception));
        }
    }

    public List<ErrorItem> getErrorItems() {
        return errorItems;
    }

    public void setErrorItems(List<ErrorItem> errorItems) {
        this.errorItems = errorItems;
    }

    /**
     * Replaces the list like setErrorItems, but returns this for chaining.
     */
    public ReuseExportCheckResultBean errorList(List<ErrorItem> errorItems) {
        this.errorItems = errorItems;
        return this;
    }

    public void addErrorItem(ErrorItem item) {
        this.errorItems.add(item);
    }

    public String getExportId() {
        return exportId;
    }

    public void setExportId(String exportId) {
        this.exportId = exportId;
    }

    public Map<String, Object> getNecessaryInfo() {
        return necessaryInfo;
    }

    public Set<String> getTemplates() {
        return templates;
    }

    public void setTemplates(Set<String> templates) {
        this.templates = templates;
    }

    /**
     * Merges into the existing set, unlike setTemplates, which replaces it; for example, {a}
     * followed by exportTemplates({b}) gives {a, b}.
     */
    public ReuseExportCheckResultBean exportTemplates(Set<String> templates) {
        this.templates.addAll(templates);
        return this;
    }
}
