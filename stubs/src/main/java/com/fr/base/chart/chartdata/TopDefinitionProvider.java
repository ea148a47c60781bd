/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.chart.chartdata;


public class TopDefinitionProvider implements Cloneable {

    private com.fr.base.present.Present categoryPresent;
    private com.fr.base.present.Present seriesPresent;

    /** How the category values are shown, or null. */
    public com.fr.base.present.Present getCategoryPresent() {
        return categoryPresent;
    }

    public void setCategoryPresent(com.fr.base.present.Present categoryPresent) {
        this.categoryPresent = categoryPresent;
    }

    /** How the series values are shown, or null. */
    public com.fr.base.present.Present getSeriesPresent() {
        return seriesPresent;
    }

    public void setSeriesPresent(com.fr.base.present.Present seriesPresent) {
        this.seriesPresent = seriesPresent;
    }

    /** Hands every formula the definition holds to the processor; none by default. */
    public void dealFormula(com.fr.base.chart.cross.FormulaProcessor processor) {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
