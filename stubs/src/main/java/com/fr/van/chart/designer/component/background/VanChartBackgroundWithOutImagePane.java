/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.component.background;

import com.fr.design.mainframe.backgroundpane.ColorBackgroundQuickPane;
import com.fr.design.mainframe.backgroundpane.NullBackgroundQuickPane;

/** The background pane without the image fill. */
public class VanChartBackgroundWithOutImagePane extends VanChartBackgroundPane {

    @Override
    protected void initList() {
        paneList.add(new NullBackgroundQuickPane());
        paneList.add(new ColorBackgroundQuickPane());
        paneList.add(new VanChartGradientPane());
    }
}
