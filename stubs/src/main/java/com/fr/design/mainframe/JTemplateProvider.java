/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

/** The editor of one template, as other designer modules see it. */
public interface JTemplateProvider {
}
