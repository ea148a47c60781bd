/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.module;

import com.fr.design.gui.chart.BaseChartPropertyPane;
import com.fr.design.gui.frpane.HyperlinkGroupType;

/** Where designer modules register what they offer to each other. */
public class DesignModuleFactory {

    private static volatile HyperlinkGroupType hyperlinkGroupType;
    private static volatile Class<? extends BaseChartPropertyPane> chartPropertyPaneClass = BaseChartPropertyPane.class;

    private DesignModuleFactory() {
    }

    public static void registerHyperlinkGroupType(HyperlinkGroupType type) {
        hyperlinkGroupType = type;
    }

    public static void registerChartPropertyPaneClass(Class<? extends BaseChartPropertyPane> type) {
        chartPropertyPaneClass = type == null ? BaseChartPropertyPane.class : type;
    }

    /** A new chart property pane of the registered kind. */
    public static BaseChartPropertyPane getChartPropertyPane() {
        try {
            return chartPropertyPaneClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            com.fr.log.FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return new BaseChartPropertyPane();
        }
    }

    public static HyperlinkGroupType getHyperlinkGroupType() {
        return hyperlinkGroupType;
    }
}
