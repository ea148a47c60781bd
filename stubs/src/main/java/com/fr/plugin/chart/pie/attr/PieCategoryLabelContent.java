/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.pie.attr;

/** What the category label of a pie shows: the category name. */
public class PieCategoryLabelContent {

    private boolean showCategoryName = true;

    public boolean isShowCategoryName() {
        return showCategoryName;
    }

    public void setShowCategoryName(boolean showCategoryName) {
        this.showCategoryName = showCategoryName;
    }
}
