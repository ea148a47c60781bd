/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.bean.template;

/**
 * The product a template belongs to, for template authority.
 */
public enum TemplateProductType {
    REPORT,
    FORM,
    FVS
}
