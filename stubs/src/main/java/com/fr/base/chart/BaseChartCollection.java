/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.chart;

/**
 * A collection of charts kept in a cell, a float element or a chart widget.
 */
public abstract class BaseChartCollection implements com.fr.stable.FCloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    private com.fr.base.theme.TemplateTheme templateTheme;

    /**
     * Lays the charts out with the template's theme: with ABSENT the theme is taken only when the
     * charts have none yet, otherwise it replaces the one they had.
     */
    public void onTemplateUsingThemeChange(com.fr.base.theme.TemplateTheme theme, com.fr.base.theme.TemplateThemeCompatible compatible) {
        if (compatible != com.fr.base.theme.TemplateThemeCompatible.ABSENT || templateTheme == null) {
            templateTheme = theme;
        }
    }

    /** The theme the charts are laid out with, or null when none was given. */
    public com.fr.base.theme.TemplateTheme getTemplateTheme() {
        return templateTheme;
    }

    /** Hands every formula the charts hold to the processor. */
    public void dealFormula(com.fr.base.chart.cross.FormulaProcessor processor) {
    }

    /** The names of the data sets the charts read; none by default. */
    public java.util.Set<String> getDataSetNames() {
        return new java.util.LinkedHashSet<>();
    }
}
