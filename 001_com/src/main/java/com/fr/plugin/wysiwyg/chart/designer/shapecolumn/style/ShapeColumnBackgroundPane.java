/*
 * Scroll pane that edits a shape column chart's background. It has two tabs: the chart area with
 * background and border, and the plot region with background and border, horizontal and vertical
 * grid lines, and alert lines. populateBean reads the ShapeColumnBackground and both axes' alert
 * values into the widgets. updateBean writes them back, creating the background object if the
 * chart has none. Alert lines travel as a two-element list, index 0 for the x axis and index 1 for
 * the y axis.
 */
package com.fr.plugin.wysiwyg.chart.designer.shapecolumn.style;

import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.PaneTitleConstants;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.chart.attr.axis.VanChartAlertValue;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnAxis;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnBackground;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.designer.comps.back.BackAndBorderPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.UITabGroupPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.line.AxisAlertLineListControlPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.line.LineTypeAndColorPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class ShapeColumnBackgroundPane extends ExtendedScrollPane<ShapeColumnChart> {

    private BackAndBorderPane chartBackPane;
    private BackAndBorderPane plotBackPane;
    private LineTypeAndColorPane horizontalGridLinePane;
    private LineTypeAndColorPane verticalGridLinePane;
    /**
     * Edits the alert lines of both axes at once, exchanged as a list of per-axis lists ordered x
     * then y.
     */
    private AxisAlertLineListControlPane axisAlertLineListControlPane;

    @Override
    protected JPanel createContentPane() {
        // Tab titles and panels are paired by position: chart area first, plot region second.
        return new UITabGroupPane(
                new String[]{Toolkit.i18nText("Fine-Design_Chart_D_Chart_Area"), Toolkit.i18nText("Fine-Design_Chart_Plot_Region")},
                new JPanel[]{createChartBack(), createPlotBackPane()});
    }

    /**
     * Assigns chartBackPane as a side effect, so createContentPane must run before populateBean or
     * updateBean.
     */
    private JPanel createChartBack() {
        this.chartBackPane = new BackAndBorderPane();

        return this.chartBackPane;
    }

    /**
     * Also assigns plotBackPane; the grid line and alert panes are built inside this call, so
     * their fields get set here too.
     */
    private JPanel createPlotBackPane() {
        this.plotBackPane = new BackAndBorderPane();

        // Each row holds one component, with the second cell left null.
        return TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                {this.plotBackPane, null},
                {createGridLinePane(), null},
                {createAlertPane(), null}
        });
    }

    private JPanel createGridLinePane() {

        // Both grid line panes are the same type and differ only in the label of their first row.
        this.horizontalGridLinePane = new LineTypeAndColorPane() {
            @Override
            protected UILabel firstRowLabel() {
                return new UILabel(Toolkit.i18nText("Fine-Design_Chart_Direction_Horizontal"));
            }
        };

        this.verticalGridLinePane = new LineTypeAndColorPane() {
            @Override
            protected UILabel firstRowLabel() {
                return new UILabel(Toolkit.i18nText("Fine-Design_Chart_Direction_Vertical"));
            }
        };

        // Horizontal settings sit above vertical ones, with a 10 pixel vertical gap between them.
        JPanel gridLinePane = new JPanel(new BorderLayout(0, 10));
        gridLinePane.add(this.horizontalGridLinePane, BorderLayout.NORTH);
        gridLinePane.add(this.verticalGridLinePane, BorderLayout.CENTER);

        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Grid_Line"), gridLinePane);
    }

    private JPanel createAlertPane() {
        this.axisAlertLineListControlPane = new AxisAlertLineListControlPane();
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Alert_Line"), this.axisAlertLineListControlPane);
    }

    @Override
    public void populateBean(ShapeColumnChart ob) {

        ShapeColumnBackground shapeColumnBackground = ob.getShapeColumnBackground();

        // With no background on the chart, a default object is read for display but not attached;
        // only updateBean attaches one.
        if (shapeColumnBackground == null) {
            shapeColumnBackground = new ShapeColumnBackground();
        } 

        this.chartBackPane.populate(shapeColumnBackground.getChartBack());
        this.plotBackPane.populate(shapeColumnBackground.getPlotBack());
        this.horizontalGridLinePane.populate(shapeColumnBackground.getHorizontalGridLine());
        this.verticalGridLinePane.populate(shapeColumnBackground.getVerticalGridLine());

        // The order of adding, x axis first and then y axis, must match the indices 0 and 1 that
        // updateBean reads back.
        List<List<VanChartAlertValue>> axisAlertValues = new ArrayList<>();
        ShapeColumnAxis xAxis = ob.getxAxis();
        ShapeColumnAxis yAxis = ob.getyAxis();

        axisAlertValues.add(xAxis.getAlertValues());
        axisAlertValues.add(yAxis.getAlertValues());

        axisAlertLineListControlPane.populateAlertList(axisAlertValues);
    }

    @Override
    public void updateBean(ShapeColumnChart ob) {

        // A chart without background settings gets a new ShapeColumnBackground to hold the edits.
        ShapeColumnBackground shapeColumnBackground = ob.getShapeColumnBackground();
        if (shapeColumnBackground == null) {
            shapeColumnBackground = new ShapeColumnBackground();
            ob.setShapeColumnBackground(shapeColumnBackground);
        }

        // Each sub-pane's update receives the object held by shapeColumnBackground instead of
        // returning a new one.
        this.chartBackPane.update(shapeColumnBackground.getChartBack());
        this.plotBackPane.update(shapeColumnBackground.getPlotBack());
        this.horizontalGridLinePane.update(shapeColumnBackground.getHorizontalGridLine());
        this.verticalGridLinePane.update(shapeColumnBackground.getVerticalGridLine());

        // The returned list is indexed like the one built in populateBean, 0 for the x axis and 1
        // for the y axis.
        List<List<VanChartAlertValue>> axisAlertValues = axisAlertLineListControlPane.updateAlertList();

        ShapeColumnAxis xAxis = ob.getxAxis();
        ShapeColumnAxis yAxis = ob.getyAxis();
        // The alert values go straight onto the chart's axis objects, not into
        // ShapeColumnBackground.
        xAxis.setAlertValues(axisAlertValues.get(0));
        yAxis.setAlertValues(axisAlertValues.get(1));
    }

    @Override
    protected String title4PopupWindow() {
        // Uses the shared chart style area title rather than a title of its own.
        return PaneTitleConstants.CHART_STYLE_AREA_TITLE;
    }
}
