/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;

/**
 * A parameter a chart hands to its hyperlinks: its shown name, the name used in formulas and the
 * data properties it reads.
 */
public abstract class HyperLinkPara {

    public abstract String getName();

    public abstract String getFormulaContent();

    public abstract String[] getProps();

    /** The key the parameter is known by in the script, "${NAME}". */
    public String getStringTagKey() {
        return "${" + getFormulaContent() + "}";
    }

    public String getTagKeyWhenChartParaInFormula() {
        return getFormulaContent();
    }
}
