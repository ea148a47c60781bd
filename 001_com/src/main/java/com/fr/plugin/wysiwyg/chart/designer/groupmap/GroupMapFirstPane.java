/*
 * Type pane of the group map chart. Its only content is a source-chooser pane, and populateBean
 * and updateBean pass the chart straight to that pane.
 */
package com.fr.plugin.wysiwyg.chart.designer.groupmap;

import com.fr.design.chart.fun.impl.DefaultChartTypePane;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapChart;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class GroupMapFirstPane extends DefaultChartTypePane<GroupMapChart> {

    private GroupMapSourceChoosePane groupMapSourceChoosePane;

    public GroupMapFirstPane() {
    }


    @Override
    protected Component[][] getPaneComponents(JPanel alsoResizablePane) {
        // A single row with a single cell holding the wrapped source chooser.
        return new Component[][]{
                {createSourceChoosePane()}
        };
    }

    private JPanel createSourceChoosePane() {
        // The field is assigned only here, so populateBean and updateBean require
        // getPaneComponents to have been called first.
        groupMapSourceChoosePane = new GroupMapSourceChoosePane();
        JPanel panel = new JPanel(new BorderLayout());
        // Placing the chooser at NORTH keeps it at the top at its preferred height instead of
        // stretching it.
        panel.add(groupMapSourceChoosePane, BorderLayout.NORTH);
        return panel;
    }

    /**
     * 填充
     *
     * @param defPlot 图表
     */
    @Override
    public void populateBean(GroupMapChart defPlot) {
        groupMapSourceChoosePane.populateBean(defPlot);
    }

    /**
     * 更新
     *
     * @param defPlot 图表
     */
    @Override
    public void updateBean(GroupMapChart defPlot) {
        groupMapSourceChoosePane.updateBean(defPlot);
    }
}
