/*
 * Registers the group map chart with the designer. It supplies GroupMapFirstPane as the type pane,
 * GroupMapDataPane as the data pane and the attribute panes, along with the chart's localized
 * name, demo image path and icon path. Each getter builds a new pane instance on every call.
 */
package com.fr.plugin.wysiwyg.chart.designer.groupmap;

import com.fr.design.chart.fun.impl.AbstractChartTypeUI;
import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.gui.type.AbstractChartTypePane;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIIntervalSpinner;
import com.fr.plugin.wysiwyg.chart.designer.other.AutoLinkOtherPane;

public class GroupMapChartTypeUI extends AbstractChartTypeUI {
    public GroupMapChartTypeUI() {
    }

    public AbstractChartTypePane getPlotTypePane() {
        return new GroupMapFirstPane();
    }

    public AbstractDataPane getChartDataPane(AttributeChangeListener listener) {
        return new GroupMapDataPane(listener);
    }

    public AbstractChartAttrPane[] getAttrPaneArray(AttributeChangeListener listener) {
        // In duchamp mode only the style pane is offered. Otherwise an auto-link pane is added as
        // well, with its interval spinner replaced.
        return ChartEditContext.duchampMode() ? new AbstractChartAttrPane[]{new GroupMapStylePane()} : new AbstractChartAttrPane[]{new GroupMapStylePane(), new AutoLinkOtherPane() {
            protected UISpinner createIntervalTime() {
                // 1.7976931348623157E308 equals Double.MAX_VALUE; the other three arguments are 6,
                // 1 and 8.
                return new UIIntervalSpinner(6.0D, 1.7976931348623157E308D, 1.0D, 8.0D);
            }

        }};
    }

    /**
     * 图表名称
     *
     * @return 图表名称
     */
    @Override
    public String getName() {
        // The chart name is looked up through the locale provider, so it follows the designer's
        // language.
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_COMBINED_3D_MAP");
    }

    /**
     * demo图片路径
     *
     * @return demo图片路径
     */
    @Override
    public String[] getDemoImagePath() {
        // The demo image path is itself a localized text lookup, so it can differ between locales.
        return new String[]{InterProviderFactory.getProvider().getLocText("Fine-Plugin_Server_DEMO_Image_Path_GroupMap")};
    }

    /**
     * 图表iconPath
     *
     * @return 图标路径
     */
    @Override
    public String getIconPath() {
        // Icon path is relative to the classpath.
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarSlideShowMap.png";
    }
}
