/*
 * Builds a two-tab axis editor for the shape column chart. The first tab edits the chart's x axis
 * through a category-axis pane, and the second edits its y axis through a value-axis pane.
 * populateBean copies both axes into the tabs, and updateBean writes the tab contents back; each
 * passes the matching axis to its own sub-pane. Both sub-panes are created in createContentPane,
 * so that method must run before populate or update.
 */
package com.fr.plugin.wysiwyg.chart.designer.shapecolumn.style.axis;

import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.PaneTitleConstants;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnAxis;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.UITabGroupPane;

import javax.swing.JPanel;

public class ShapeColumnAxisPane extends ExtendedScrollPane<ShapeColumnChart> {

    private ShapeColumnCategoryAxisPane categoryAxisPane;

    private ShapeColumnValueAxisPane valueAxisPane;

    protected JPanel createContentPane() {
        categoryAxisPane = new ShapeColumnCategoryAxisPane();
        valueAxisPane = new ShapeColumnValueAxisPane();

        // Tab titles and panels are paired by array index, so the title array and the panel array
        // must keep the same length and order.
        return new UITabGroupPane(
                new String[]{
                        Toolkit.i18nText("Fine-Design_Chart_X_Axis"),
                        Toolkit.i18nText("Fine-Design_Chart_Y_Axis")
                },
                new JPanel[]{
                        categoryAxisPane,
                        valueAxisPane
                }
        );
    }

    @Override
    public void populateBean(ShapeColumnChart ob) {
         ShapeColumnAxis xAxis = ob.getxAxis();
         ShapeColumnAxis yAxis = ob.getyAxis();
         categoryAxisPane.populate(xAxis);
         valueAxisPane.populate(yAxis);
    }

    @Override
    public void updateBean(ShapeColumnChart ob) {
        categoryAxisPane.update(ob.getxAxis());
        valueAxisPane.update(ob.getyAxis());
    }

    @Override
    protected String title4PopupWindow() {
        return PaneTitleConstants.CHART_STYLE_AXIS_TITLE;
    }
}
