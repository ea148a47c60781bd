/*
 * Builds the data tab of the group map as four sub-tabs: point, line, column and area. Each
 * sub-tab is a SingleDataPane that pairs a dataset-based pane with a report-cell pane. populate
 * splits a GroupMapDataDefinition into its four parts and gives each part to its sub-tab. update
 * collects each sub-tab's result into a new definition. The column layer reuses the point panes
 * and point field collections.
 */
package com.fr.plugin.wysiwyg.chart.designer.groupmap;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.chartx.data.ChartDataDefinitionProvider;
import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.chartx.single.SingleDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapDataDefinition;
import com.fr.van.chart.map.designer.VanChartGroupPane;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GroupMapDataPane extends AbstractDataPane {

    /**
     * These four panes are created only in createContentPane, so populate and update require that
     * method to have run first.
     */
    private SingleDataPane pointPane;
    private SingleDataPane columnPane;
    private SingleDataPane linePane;
    private SingleDataPane areaPane;

    public GroupMapDataPane(AttributeChangeListener changeListener) {
        super(changeListener);
    }

    @Override
    protected JPanel createContentPane() {
        pointPane = new SingleDataPane(new GroupMapPointTableDataPane(), new GroupMapPointReportDataPane());
        linePane = new SingleDataPane(new GroupMapLineTableDataPane(), new GroupMapLineReportDataPane());
        // The column layer uses the same point panes, so it edits the same fields as the point
        // layer.
        columnPane = new SingleDataPane(new GroupMapPointTableDataPane(), new GroupMapPointReportDataPane());
        areaPane = new SingleDataPane(new GroupMapAreaTableDataPane(), new GroupMapAreaReportDataPane());
        // Tab titles and panels are matched by index, in the order point, line, column, area; the
        // two arrays must stay the same length and order.
        VanChartGroupPane groupPane = new VanChartGroupPane(new String[]{
                Toolkit.i18nText("FR-Plugin_Design_Point"),
                Toolkit.i18nText("FR-Plugin_Design_Line"),
                Toolkit.i18nText("FR-Plugin_Design_Column"),
                Toolkit.i18nText("FR-Plugin_Design_Area")
        }, new JPanel[]{pointPane, linePane, columnPane, areaPane}) {

        };
        JPanel contentPane = new JPanel(new BorderLayout());
        // A 10-pixel top gap separates the tab group from the content above it.
        contentPane.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        contentPane.add(groupPane, BorderLayout.CENTER);
        return contentPane;
    }

    @Override
    protected SingleDataPane createSingleDataPane() {
        // Returns null; this pane keeps its own four SingleDataPane fields instead of providing
        // one through this hook.
        return null;
    }

    @Override
    protected void repeatLayout(ChartCollection chartCollection) {

    }

    @Override
    protected void populate(ChartDataDefinitionProvider chartDefinition) {
        // Any other definition type is ignored, and the widgets keep their current values.
        if (chartDefinition instanceof GroupMapDataDefinition) {
            GroupMapDataDefinition groupMapDataDefinition = (GroupMapDataDefinition) chartDefinition;
            pointPane.populateBean(groupMapDataDefinition.getPointData());
            columnPane.populateBean(groupMapDataDefinition.getColumnData());
            linePane.populateBean(groupMapDataDefinition.getLineData());
            areaPane.populateBean(groupMapDataDefinition.getAreaData());
        }
    }

    @Override
    protected ChartDataDefinitionProvider update() {
        // A new definition is built on every call, so the returned object never shares state with
        // a previous result.
        GroupMapDataDefinition dataDefinition = new GroupMapDataDefinition();
        dataDefinition.setPointData(pointPane.updateBean());
        dataDefinition.setColumnData(columnPane.updateBean());
        dataDefinition.setLineData(linePane.updateBean());
        dataDefinition.setAreaData(areaPane.updateBean());
        return dataDefinition;
    }
}
