/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.theme;

/** How a template takes a new theme: as before, or absent settings only. */
public enum TemplateThemeCompatible {
    NONE,
    ABSENT
}
