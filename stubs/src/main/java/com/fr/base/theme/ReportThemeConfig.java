/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.theme;

/** The server's themes of report templates, by name. */
public class ReportThemeConfig extends TemplateThemeConfig<TemplateTheme> {

    private static final ReportThemeConfig INSTANCE = new ReportThemeConfig();

    public static ReportThemeConfig getInstance() {
        return INSTANCE;
    }

    /** Whether a theme of the name exists. */
    public boolean contains(String name) {
        return name != null && find(name) != null;
    }
}
