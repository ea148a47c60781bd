/*
 * Builds the extra settings pane for the carousel bar chart. It has two expandable sections: a
 * play section with a play-type button group and a carousel interval spinner, and a refresh
 * section with an on/off toggle and a refresh-interval spinner. populate reads the play type and
 * interval from the chart's graphic and wraps the chart's refresh flag and time in an
 * AutoCustomNumber for the refresh pane; update writes the same values back. The fields are
 * assigned while createContentPane builds the sections, so populate and update need it to have run
 * first.
 */
package com.fr.plugin.wysiwyg.chart.designer.carouselbar;

import com.fr.design.chartx.impl.AbstractOtherPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomNumber;
import com.fr.plugin.wysiwyg.chart.column.carouselbar.CarouselBarChart;
import com.fr.plugin.wysiwyg.chart.column.carouselbar.CarouselBarGraphic;
import com.fr.plugin.wysiwyg.chart.designer.BigScreenUIUtils;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIIntervalSpinner;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomNumberPane;
import com.fr.plugin.wysiwyg.chart.type.CarouselBarPlayType;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class CarouselBarOtherPane extends AbstractOtherPane<CarouselBarChart> {

    /**
     * Pairs the two localized labels with SINGLE and PAGE by index, so selecting the first button
     * yields SINGLE.
     */
    private UIButtonGroup<CarouselBarPlayType> playType;
    private AutoCustomNumberPane refreshIntervalPane;

    /**
     * Carousel interval in seconds; update stores it as an int.
     */
    private UISpinner carouselInterval;

    @Override
    protected JPanel createContentPane() {
        return TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                {createPlayTypePane(), null},
                {createRefreshPane(), null}
        });
    }

    private JPanel createPlayTypePane() {
        playType = new UIButtonGroup<>(
                new String[]{Toolkit.i18nText("FR-Plugin_Design_Play_Type_Single"),
                        Toolkit.i18nText("FR-Plugin_Design_Play_Type_Page")},
                new CarouselBarPlayType[]{CarouselBarPlayType.SINGLE, CarouselBarPlayType.PAGE});
        // The spinner sits beside a seconds suffix; update casts its value to int, so an entry
        // such as 6.7 is stored as 6.
        carouselInterval = new UIIntervalSpinner(4.0, 100000.0, 1.0, 6.0);
        Component[][] components = {
                {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Play_Type")), playType},
                {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Play_Interval")), BigScreenUIUtils.customSuffixComponentPane(carouselInterval, Toolkit.i18nText("Fine-Design_Chart_Time_Second"))}
        };
        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(components);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("FR-Plugin_Design_Play"), panel);
    }

    private JPanel createRefreshPane() {
        // Index 0 of the toggle is labelled On and index 1 Off. visibleCustomPane is true only for
        // index 0, so the interval row is shown only while refresh is on. check shows or hides the
        // row that addContentPane built.
        refreshIntervalPane = new AutoCustomNumberPane(Toolkit.i18nText("Fine-Design_Chart_Auto_Refresh")) {
            // Holds the interval row built in addContentPane, so check can toggle it.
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
            protected void check(JComponent jc, boolean b) {
                panel.setVisible(b);
            }

            @Override
            protected boolean visibleCustomPane(int index) {
                return index == 0;
            }

            @Override
            protected UISpinner createCustomPane() {
                return new UIIntervalSpinner(1.0, (double) Integer.MAX_VALUE, 1.0, 60.0);
            }

            @Override
            protected void addContentPane(UILabel label, UIButtonGroup<Integer> autoCustom) {
                // The interval row puts a fixed 60x20 label on the west, the spinner from
                // getCustomPane in the centre and the seconds unit on the east, with a 10 px gap.
                // The table then places the toggle next to its label, with the interval row
                // beneath it in the second column.
                panel = new JPanel(new BorderLayout(10, 0));
                UILabel labelPane = new UILabel(Toolkit.i18nText("FR-Plugin_Design_Refresh_Interval"));
                labelPane.setPreferredSize(new Dimension(60, 20));
                panel.add(labelPane, BorderLayout.WEST);
                panel.add(getCustomPane(), BorderLayout.CENTER);
                panel.add(new UILabel(Toolkit.i18nText("Fine-Design_Chart_Time_Second")), BorderLayout.EAST);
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

    /**
     * Public entry that only delegates to populate.
     */
    public void populateBean(CarouselBarChart ob) {
        populate(ob);
    }

    @Override
    protected void populate(CarouselBarChart ob) {
        CarouselBarGraphic graphic = ob.getGraphic();
        playType.setSelectedItem(graphic.getPlayType());
        carouselInterval.setValue(graphic.getCarouselInterval());
        // Refresh state travels as an AutoCustomNumber: auto is the chart's refresh-enabled flag
        // and number is its auto-refresh time.
        AutoCustomNumber number = new AutoCustomNumber();
        number.setAuto(ob.isRefreshEnabled());
        number.setNumber(ob.getAutoRefreshTime());
        refreshIntervalPane.populateBean(number);
    }

    @Override
    public void update(CarouselBarChart chart) {
        CarouselBarGraphic graphic = chart.getGraphic();
        graphic.setPlayType(playType.getSelectedItem());
        graphic.setCarouselInterval((int) carouselInterval.getValue());
        // The pane returns the toggle state and interval as one object; they are split back into
        // the chart's two refresh properties.
        AutoCustomNumber number = refreshIntervalPane.updateBean();
        chart.setRefreshEnabled(number.isAuto());
        chart.setAutoRefreshTime(number.getNumber());
    }

}
