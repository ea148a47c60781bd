/*
 * Chooses designer font panes and the map-source check depending on
 * BigScreenUtils.currentBeforeDate. Each pane factory returns a plain ChartTextAttrPane when that
 * check is true for the first date constant, and otherwise the matching font pane subclass.
 * Callers therefore always hold a ChartTextAttrPane either way.
 */
package com.fr.plugin.wysiwyg.chart.designer;

import com.fr.common.annotations.Compatible;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;
import com.fr.plugin.chart.DownloadSourcesHelper;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;
import com.fr.plugin.wysiwyg.chart.designer.comps.font.FontWithFamilyPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.font.FontWithFamilySizeColorPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.font.FontWithFamilySizePane;
import com.fr.plugin.wysiwyg.chart.designer.comps.font.FontWithNoTitlePane;

public class BigScreenCompatibleUIUtils {


    @Compatible
    public static ChartTextAttrPane compatibleFontWithFamilySizeColorPane() {
        // All four factories use the same date constant, so they switch together.
        return BigScreenUtils.currentBeforeDate(BigScreenUtils.DATE_0424) ? new ChartTextAttrPane() : new FontWithFamilySizeColorPane();
    }

    @Compatible
    public static ChartTextAttrPane compatibleFontWithFamilySizePane() {
        return BigScreenUtils.currentBeforeDate(BigScreenUtils.DATE_0424) ? new ChartTextAttrPane() : new FontWithFamilySizePane();
    }

    @Compatible
    public static ChartTextAttrPane compatibleFontWithFamilyPane() {
        return BigScreenUtils.currentBeforeDate(BigScreenUtils.DATE_0424) ? new ChartTextAttrPane() : new FontWithFamilyPane();
    }

    @Compatible
    public static ChartTextAttrPane compatibleFontWithNoTitlePane() {
        return BigScreenUtils.currentBeforeDate(BigScreenUtils.DATE_0424) ? new ChartTextAttrPane() : new FontWithNoTitlePane();
    }

    @Compatible
    public static void checkDownLoadMapSources() {
        // When the check is true for the second date constant, no source download check runs;
        // otherwise DownloadSourcesHelper.checkDownLoadSources is called.
        if (BigScreenUtils.currentBeforeDate(BigScreenUtils.DATE_2021_03_11)) {
            return;
        }
        DownloadSourcesHelper.checkDownLoadSources();
    }
}
