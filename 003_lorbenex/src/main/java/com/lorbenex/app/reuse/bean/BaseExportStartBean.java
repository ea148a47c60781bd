/*
 * Extends BaseExportBean with no methods of its own, so getOptions and setOptions are the
 * parent's.
 */
package com.lorbenex.app.reuse.bean;

import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

public class BaseExportStartBean extends BaseExportBean {
    private static final long serialVersionUID = 8832791167810509516L;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ReuseExportOptions options;
}
