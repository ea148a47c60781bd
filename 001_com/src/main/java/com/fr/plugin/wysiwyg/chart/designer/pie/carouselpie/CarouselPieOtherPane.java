/*
 * Editor pane for a carousel pie chart's "other" settings, with two expandable sections: auto
 * refresh (an on/off choice plus an interval in seconds) and carousel play (a play interval plus
 * hyperlink items). createContentPane builds both sections and fills the three widget fields, so
 * populate and update depend on it having run first. populate copies the chart's refresh flag and
 * time, carousel interval and link group into the widgets. update writes the same values back in
 * the same shape.
 */
package com.fr.plugin.wysiwyg.chart.designer.pie.carouselpie;

import com.fr.design.chartx.impl.AbstractOtherPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayout;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomNumber;
import com.fr.plugin.wysiwyg.chart.attr.EAutoLink;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIIntervalSpinner;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomNumberPane;
import com.fr.plugin.wysiwyg.chart.designer.other.AutoHyperLinkPane;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieChart;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 饼图轮播其他表
 */
public class CarouselPieOtherPane extends AbstractOtherPane<CarouselPieChart> {

    /**
     * Width of the label column in the play-interval row, which has three columns: label, spinner
     * and unit.
     */
    private static final double LABEL_WIDTH = 59;
    /**
     * Width of the spinner column in the same play-interval row.
     */
    private static final double SPINNER_WIDTH = 127;
    private AutoCustomNumberPane refreshIntervalPane;
    private UISpinner carouselInterval;
    private AutoHyperLinkPane autoHyperLinkPane;

    @Override
    protected JPanel createContentPane() {
        // Stacks the refresh section above the play section; each row fills only the first column.
        return TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                {createRefreshPane(), null},
                {createPlayPane(), null},
        });
    }

    private JPanel createRefreshPane() {
        // Anonymous subclass that relabels the two choices as on and off. It also puts the
        // interval label, spinner and seconds unit into one panel that is shown or hidden as a
        // whole.
        refreshIntervalPane = new AutoCustomNumberPane(Toolkit.i18nText("Fine-Design_Chart_Auto_Refresh")) {

            // Holds the interval label, spinner and unit together. It is assigned only in
            // addContentPane, and check uses it.
            JPanel panel;

            @Override
            protected String autoString() {
                return Toolkit.i18nText("Fine-Design_Chart_On");
            }

            @Override
            protected String customString() {
                return Toolkit.i18nText("Fine-Design_Chart_Off");
            }

            @Override
            protected void check(JComponent component, boolean visible) {
                // Hides the whole row, including the label and the seconds unit, and ignores the
                // component it is given. This relies on addContentPane having assigned panel
                // first.
                panel.setVisible(visible);
            }

            @Override
            protected boolean visibleCustomPane(int selectIndex) {
                // The interval row is shown only when the group's first index is selected.
                return selectIndex == 0;
            }

            @Override
            protected UISpinner createCustomPane() {
                return new UIIntervalSpinner(1, Integer.MAX_VALUE, 5, 60);
            }

            @Override
            protected void addContentPane(UILabel label, UIButtonGroup<Integer> autoCustom) {
                panel = new JPanel(new BorderLayout(10, 0));
                UILabel labelPane = new UILabel(Toolkit.i18nText("FR-Plugin_Design_Refresh_Interval"));
                labelPane.setPreferredSize(new Dimension(60, 20));
                panel.add(labelPane, BorderLayout.WEST);
                panel.add(getCustomPane(), BorderLayout.CENTER);
                panel.add(new UILabel(Toolkit.i18nText("Fine-Design_Chart_Time_Second")), BorderLayout.EAST);
                // Lays out a two-row grid: the title label beside the choice buttons, then an
                // empty cell beside the interval panel, so the interval sits under the buttons.
                add(TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                        {label, autoCustom},
                        {null, panel}
                }));
            }
        };
        JPanel content = new JPanel(new BorderLayout());
        content.add(refreshIntervalPane, BorderLayout.CENTER);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Use_Refresh"), content);
    }

    private JPanel createPlayPane() {
        // The subclass changes only the text of the add-item control, and the field keeps it for
        // populate and update.
        autoHyperLinkPane = new AutoHyperLinkPane() {
            @Override
            protected String getAddItemText() {
                return Toolkit.i18nText("FR-Plugin_Design_Play_Link");
            }
        };
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.add(createIntervalTimePane(), BorderLayout.NORTH);
        panel.add(autoHyperLinkPane, BorderLayout.CENTER);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("FR-Plugin_Design_Play"), panel);
    }

    private JPanel createIntervalTimePane() {
        // Play-interval spinner; update later reads its value with an int cast.
        carouselInterval = new UIIntervalSpinner(4D, 100000D, 1D, 6D);
        double[] rowSize = {TableLayout.PREFERRED};
        // The third column, 12 wide, holds the seconds unit label.
        double[] columnSize = {LABEL_WIDTH, SPINNER_WIDTH, 12};
        Component[][] component = {{
                new UILabel(Toolkit.i18nText("FR-Plugin_Design_Play_Interval")),
                carouselInterval,
                new UILabel(Toolkit.i18nText("Fine-Design_Chart_Time_Second"))
        }};
        return TableLayout4VanChartHelper.createGapTableLayoutPane(component, rowSize, columnSize);
    }

    @Override
    public void populate(CarouselPieChart chart) {
        // Wraps the chart's refresh flag and time in one value object, because the refresh pane is
        // populated from that object and not from separate fields.
        AutoCustomNumber number = new AutoCustomNumber();
        number.setAuto(chart.isRefreshEnabled());
        number.setNumber(chart.getAutoRefreshTime());
        carouselInterval.setValue(chart.getGraphic().getCarouselInterval());
        refreshIntervalPane.populateBean(number);
        // The link pane is null until createPlayPane has run, so links are only loaded once the
        // content is built.
        if (null != autoHyperLinkPane) {
            EAutoLink autoLink = chart.getAutoLink();
            // The parameter editor map is set before the link group is populated.
            autoHyperLinkPane.setParaEditorMap(chart.getHyperLinkEditorMap());
            autoHyperLinkPane.populateBean(autoLink.getLinkGroup());
        }
    }

    @Override
    public void update(CarouselPieChart chart) {
        AutoCustomNumber number = refreshIntervalPane.updateBean();
        chart.setRefreshEnabled(number.isAuto());
        chart.setAutoRefreshTime(number.getNumber());
        // The int cast drops any fraction, so a value of 6.7 is stored as 6.
        chart.getGraphic().setCarouselInterval((int) carouselInterval.getValue());
        EAutoLink autoLink = chart.getAutoLink();
        if (null != autoHyperLinkPane) {
            // The chart's link group is replaced with the one built from the pane, and only when
            // the pane exists.
            autoLink.setLinkGroup(autoHyperLinkPane.updateBean());
        }
    }
}
