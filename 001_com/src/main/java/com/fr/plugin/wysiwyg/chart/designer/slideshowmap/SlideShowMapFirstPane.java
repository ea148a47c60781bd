/*
 * Type pane for the slide show map chart whose only content is a source chooser pinned to the top
 * of a border-layout panel. populateBean and updateBean pass the chart straight to that chooser.
 */
package com.fr.plugin.wysiwyg.chart.designer.slideshowmap;

import com.fr.design.chart.fun.impl.DefaultChartTypePane;
import com.fr.plugin.wysiwyg.chart.map.slideshowmap.SlideShowMapChart;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class SlideShowMapFirstPane extends DefaultChartTypePane<SlideShowMapChart> {

    private SlideShowMapSourceChoosePane slideShowMapSourceChoosePane;

    @Override
    protected Component[][] getPaneComponents(JPanel typePane) {
        return new Component[][]{new Component[]{createSourceChoosePane()}};
    }

    private JPanel createSourceChoosePane() {
        slideShowMapSourceChoosePane = new SlideShowMapSourceChoosePane();
        JPanel panel = new JPanel(new BorderLayout());
        // Placing the chooser at NORTH keeps it at its preferred height instead of letting it
        // stretch over the whole panel.
        panel.add(slideShowMapSourceChoosePane, BorderLayout.NORTH);
        return panel;
    }

    @Override
    public void populateBean(SlideShowMapChart ob) {
        slideShowMapSourceChoosePane.populateBean(ob);
    }

    @Override
    public void updateBean(SlideShowMapChart ob) {
         slideShowMapSourceChoosePane.updateBean(ob);
    }
}
