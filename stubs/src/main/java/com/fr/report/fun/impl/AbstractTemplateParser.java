/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.fun.impl;

import java.util.Set;

/** Finds the sub-templates (drill-down targets and the like) of the template files it accepts. */
public abstract class AbstractTemplateParser {

    public abstract boolean accept(String filePath);

    /** The paths (relative to reportlets) of the templates the template links to. */
    public abstract Set<String> parseSubTemplatePath(String filePath);
}
