/*
 * Background tab of the slide-show map chart. Its only setting is a border-with-radius pane,
 * placed in a collapsible Border section and bound to the chart's general info. createContentPane
 * creates the border pane, and populateBean and updateBean do nothing while it is still null.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayout;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.map.slideshowmap.SlideShowMapChart;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.designer.component.border.VanChartBorderWithRadiusPane;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * 主题背景
 *
 */
public class SlideShowMapBackgroundPane extends ExtendedScrollPane<SlideShowMapChart> {

    private VanChartBorderWithRadiusPane borderWithRadiusPane;

    @Override
    public void populateBean(SlideShowMapChart ob) {
        // This guard covers calls made before createContentPane has built the border pane.
        if (borderWithRadiusPane != null) {
            borderWithRadiusPane.populate(ob.getGeneralInfo());
        }
    }

    @Override
    public void updateBean(SlideShowMapChart ob) {
        if (borderWithRadiusPane != null) {
            borderWithRadiusPane.update(ob.getGeneralInfo());
        }
    }

    protected JPanel createContentPane() {
        borderWithRadiusPane = new VanChartBorderWithRadiusPane();
        double preferred = TableLayout.PREFERRED;
        double fill = TableLayout.FILL;
        double labelSize = 155;
        // The section fills the first column. The second column is a fixed 155 pixels and its cell
        // is null, so it stays empty.
        double[] columnSize = {fill, labelSize};
        double[] rowSize = {preferred, preferred, preferred, preferred};

        Component[][] components = new Component[][]{
            {TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Border"), borderWithRadiusPane), null},
        };
        return TableLayoutHelper.createTableLayoutPane(components, rowSize, columnSize);
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Chart_Background");
    }
}
