/*
 * Graphic pane for a pixel grid chart that adds a pattern section between the interval and
 * animation sections. In that section, a per-line-number combo box and a one/two-direction toggle
 * switch a card layout. The "one" card holds a gap percentage drag control, and the "two" card
 * holds horizontal and vertical pixel gaps. populateBean and updateBean first defer to the
 * fluid-chart superclass. They copy pattern settings only when the chart is a PixelGridChart.
 */
package com.fr.plugin.wysiwyg.chart.designer.pixelgrid;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayout;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.plugin.wysiwyg.chart.designer.fluid.FluidGraphicPane;
import com.fr.plugin.wysiwyg.chart.fluid.FluidChart;
import com.fr.plugin.wysiwyg.chart.pixelgrid.PerLineNumber;
import com.fr.plugin.wysiwyg.chart.pixelgrid.PixelGridChart;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class PixelGraphicPane extends FluidGraphicPane {
    private UIComboBox uiComboBox;
    /**
     * The toggle maps false to one-direction fill and true to two-direction fill. check uses this
     * to choose the card.
     */
    private UIButtonGroup<Boolean> layout;
    /**
     * Card container with two cards, "one" for oneDirectionPane and "two" for twoDirectionPane.
     */
    private JPanel centerPane;
    private JPanel oneDirectionPane;
    private UINumberDragPane numberDragPane;
    private JPanel twoDirectionPane;
    private UISpinner marginTop;
    private UISpinner marginLeft;

    @Override
    protected Component[][] components() {
        return new Component[][]{
                {createIntervalPane(), null},
                {createStylePane(), null},
                {createAnimationPane(), null},
        };
    }

    private JPanel createStylePane() {
        uiComboBox = new UIComboBox(PerLineNumber.values());
        layout = new UIButtonGroup<Boolean>(new String[]{Toolkit.i18nText("Fine-Plugin_Design_One_Direction_Full"),
                Toolkit.i18nText("Fine-Plugin_Design_Two_Direction_Full")}, new Boolean[]{false, true});
        // Each toggle change re-runs check, so the visible card always follows the current choice.
        layout.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                check();
            }
        });
        JPanel northPane = TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                {new UILabel(Toolkit.i18nText("Fine-Plugin_Design_PerLine_Number")),
                        uiComboBox},
                {new UILabel(Toolkit.i18nText("Fine-Plugin_Design_Full_Direction")),
                        layout},
        });
        numberDragPane = new UINumberDragPane(0, 300, 10);
        oneDirectionPane = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Plugin_Design_Square_Gap_Percent"), numberDragPane);

        marginTop = new UISpinner(0, 1000, 1, 0);
        marginLeft = new UISpinner(0, 1000, 1, 0);
        // Column widths are a fill column for the gap label, 134 for the spinner and 20 for the
        // "px" unit.
        double[] columnSize = new double[]{TableLayout.FILL, 134, 20};
        double[] rowSize = new double[]{TableLayout.PREFERRED, TableLayout.PREFERRED};

        twoDirectionPane = TableLayoutHelper.createGapTableLayoutPane(new Component[][]{

                {new UILabel(Toolkit.i18nText("Fine-Plugin_Design_Horizontal_Gap")),
                        marginLeft, new UILabel("px")},
                {new UILabel(Toolkit.i18nText("Fine-Plugin_Design_Vertical_Gap")),
                        marginTop, new UILabel("px")}}, rowSize, columnSize, 2, 10);

        centerPane = new JPanel(new CardLayout());
        centerPane.add(oneDirectionPane, "one");
        centerPane.add(twoDirectionPane, "two");

        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.add(northPane, BorderLayout.NORTH);
        panel.add(centerPane, BorderLayout.CENTER);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Pattern"), panel);
    }

    /**
     * Shows the "two" card when the toggle holds true and the "one" card otherwise.
     */
    private void check() {
        CardLayout cardLayout = (CardLayout) centerPane.getLayout();
        cardLayout.show(centerPane, layout.getSelectedItem() ? "two" : "one");
    }

    @Override
    protected String[] animateString() {
        // Supplies three animation option labels in this order: normal, random, then the plain
        // animate-type text.
        return new String[]{Toolkit.i18nText("Fine-Plugin_Design_Square_Animate_Type_Normal"),
                Toolkit.i18nText("Fine-Plugin_Design_Square_Animate_Type_Random"),
                Toolkit.i18nText("Fine-Plugin_Design_Square_Animate_Type")};
    }

    @Override
    public void populateBean(FluidChart ob) {
        super.populateBean(ob);
        if (ob instanceof PixelGridChart) {
            PixelGridChart pixelGridChart = (PixelGridChart) ob;
            uiComboBox.setSelectedItem(pixelGridChart.getPerLineNumber());
            numberDragPane.populateBean(pixelGridChart.getMargin());
            marginTop.setValue(pixelGridChart.getMarginTop());
            marginLeft.setValue(pixelGridChart.getMarginLeft());
            // check is called right after, so the shown card matches the loaded value whether or
            // not setting the selection notifies listeners.
            layout.setSelectedItem(pixelGridChart.isTwoDirectionFull());
            check();
        }
    }

    @Override
    public void updateBean(FluidChart ob) {
        super.updateBean(ob);
        // For other FluidChart types only the superclass fields are written.
        if (ob instanceof PixelGridChart) {
            PixelGridChart pixelGridChart = (PixelGridChart) ob;
            // The combo box is built from PerLineNumber.values(), which is why the selection can
            // be cast back.
            pixelGridChart.setPerLineNumber((PerLineNumber) uiComboBox.getSelectedItem());
            pixelGridChart.setMargin(numberDragPane.updateBean());
            pixelGridChart.setMarginLeft(marginLeft.getValue());
            pixelGridChart.setMarginTop(marginTop.getValue());
            pixelGridChart.setTwoDirectionFull(layout.getSelectedItem());
        }
    }
}
