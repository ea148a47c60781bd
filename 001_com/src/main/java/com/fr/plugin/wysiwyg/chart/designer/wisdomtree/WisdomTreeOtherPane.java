/*
 * Builds the designer's "other" settings panel for wisdom tree charts, stacking refresh, carousel
 * and hyperlink sections as single-column rows. Each private create method assigns the widget
 * fields it builds, so the fields stay null until mainComps has run, and populate and update skip
 * any null widget. populate copies the selected chart's hyperlink group and, for wisdom tree
 * charts, the graphic's carousel switch, carousel interval and hyperlink-trigger flag into the
 * widgets. update reads the same widgets back into the chart in the same order.
 */
package com.fr.plugin.wysiwyg.chart.designer.wisdomtree;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomNumber;
import com.fr.plugin.wysiwyg.chart.designer.comps.DefaultHyperlinkPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIIntervalSpinner;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomNumberPane;
import com.fr.plugin.wysiwyg.chart.designer.other.AutoLinkOtherPane;
import com.fr.plugin.wysiwyg.chart.wisdomtree.AbstractWisdomTreeChart;
import com.fr.plugin.wysiwyg.chart.wisdomtree.WisdomTreeGraphic;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class WisdomTreeOtherPane extends AutoLinkOtherPane {
    /**
     * Lowest carousel interval the spinner allows, passed as its first argument in
     * createCustomPane.
     */
    private static final int WISDOM_TREE_CAROUSEL_INTERVAL = 4;
    /**
     * On/off switch with an interval spinner; its auto state stands for "carousel enabled" and its
     * number is the interval.
     */
    private AutoCustomNumberPane carouselIntervalPane;
    /**
     * Two buttons labelled On and Off; index 0 means hyperlinks are enabled on the graphic, any
     * other index means disabled.
     */
    private UIButtonGroup hyperLinkEnabledPane;

    private DefaultHyperlinkPane hyperLinkPane;

    @Override
    protected Component[][] mainComps() {
        // Each row holds one component, so the second column is always null.
        return new Component[][]{
                {createRefreshPane(), null},
                {createCarouselPane(), null},
                {createHyperlinkPane(), null}
        };
    }

    @Override
    protected UISpinner createIntervalTime() {
        return new UIIntervalSpinner(0, Double.MAX_VALUE, 1, 3);
    }

    private JPanel createHyperlinkPane() {
        hyperLinkPane = new DefaultHyperlinkPane();
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Report_M_Insert_Hyperlink"), hyperLinkPane);
    }

    public void populate(ChartCollection collection) {
        super.populate(collection);

        // Null when the selected provider is not an AbstractECharts; the widgets then keep
        // whatever they showed before.
        AbstractECharts chart = (AbstractECharts) collection.getSelectedChartProvider(AbstractECharts.class);
        if (chart == null) {
            return;
        }

        if (null != hyperLinkPane) {
            // The parameter editor map is handed over before the link group is loaded into the
            // pane.
            hyperLinkPane.setParaEditorMap(chart.getHyperLinkEditorMap());
            hyperLinkPane.populateBean(chart.getNameJavaScriptGroup());
        }

        if (chart instanceof AbstractWisdomTreeChart) {
            WisdomTreeGraphic graphic = ((AbstractWisdomTreeChart) chart).getGraphic();
            if (null != carouselIntervalPane) {
                // Wraps the graphic's two carousel settings in one bean, e.g. enabled with
                // interval 6 shows On with 6 in the spinner.
                AutoCustomNumber customCarousel = new AutoCustomNumber();
                customCarousel.setAuto(graphic.isCarouselEnabled());
                customCarousel.setNumber(graphic.getCarouselInterval());
                carouselIntervalPane.populateBean(customCarousel);
            }

            if (null != hyperLinkEnabledPane) {
                // true selects button 0 (On), false selects button 1 (Off).
                hyperLinkEnabledPane.setSelectedIndex(graphic.isHyperLinkEnabled() ? 0 : 1);
            }
        }
    }

    public void update(ChartCollection collection) {
        super.update(collection);

        // Same lookup as populate; nothing is written when no AbstractECharts is selected.
        AbstractECharts chart = (AbstractECharts) collection.getSelectedChartProvider(AbstractECharts.class);
        if (chart == null) {
            return;
        }

        if (null != hyperLinkPane) {
            chart.setNameJavaScriptGroup(hyperLinkPane.updateBean());
        }

        if (chart instanceof AbstractWisdomTreeChart) {
            WisdomTreeGraphic graphic = ((AbstractWisdomTreeChart) chart).getGraphic();
            if (null != carouselIntervalPane) {
                AutoCustomNumber customCarousel = carouselIntervalPane.updateBean();
                graphic.setCarouselEnabled(customCarousel.isAuto());
                // The cast truncates any fraction, so a spinner value of 6.7 is stored as 6.
                graphic.setCarouselInterval((int) customCarousel.getNumber());
            }

            if (null != hyperLinkEnabledPane) {
                // Only index 0 stores true; index 1, or -1 when nothing is selected, stores false.
                graphic.setHyperLinkEnabled(hyperLinkEnabledPane.getSelectedIndex() == 0);
            }
        }
    }

    private JPanel createCarouselPane() {
        // Anonymous subclass relabels the auto/custom choice as On/Off and builds its own layout.
        carouselIntervalPane = new AutoCustomNumberPane(Toolkit.i18nText("FR-Plugin_Design_Graphic_Play")) {
            // Row holding the interval label, spinner and seconds unit; built in addContentPane
            // and shown or hidden by check.
            JPanel panel;

            protected String autoString() {
                return Toolkit.i18nText("Fine-Design_Chart_On");
            }

            protected String customString() {
                return Toolkit.i18nText("Fine-Design_Chart_Off");
            }

            protected void check(JComponent comp, boolean isSelected) {
                panel.setVisible(isSelected);
            }

            protected boolean visibleCustomPane(int selectedIndex) {
                // The interval row is shown only while the first choice (On) is selected.
                return selectedIndex == 0;
            }

            protected UISpinner createCustomPane() {
                // Interval spinner starting at WISDOM_TREE_CAROUSEL_INTERVAL (4) with
                // Integer.MAX_VALUE as its upper bound.
                return new UIIntervalSpinner(WISDOM_TREE_CAROUSEL_INTERVAL, Integer.MAX_VALUE, 1, 6);
            }

            protected void addContentPane(final UILabel label, final UIButtonGroup<Integer> autoCustom) {
                panel = new JPanel(new BorderLayout(10, 0));
                UILabel labelPane = new UILabel(Toolkit.i18nText("FR-Plugin_Design_Play_Interval"));
                labelPane.setPreferredSize(new Dimension(60, 20));
                panel.add(labelPane, BorderLayout.WEST);
                panel.add(getCustomPane(), BorderLayout.CENTER);
                panel.add(new UILabel(Toolkit.i18nText("Fine-Design_Chart_Time_Second")), BorderLayout.EAST);

                // Two-row grid: the title label beside the On/Off group, then the interval row
                // under the group's column.
                add(TableLayout4VanChartHelper.createGapTableLayoutPane(
                        new Component[][]{
                                {label, autoCustom},
                                {null, panel}
                        }
                ));
            }
        };

        JPanel content = new JPanel(new BorderLayout());
        // On comes first so that index 0 means enabled, which populate and update both rely on.
        hyperLinkEnabledPane = new UIButtonGroup(new String[]{Toolkit.i18nText("Fine-Design_Chart_On"), Toolkit.i18nText("Fine-Design_Chart_Off")});
        UILabel title = new UILabel(Toolkit.i18nText("FR-Plugin_Design_Trigger_Hyperlink"));
        title.setPreferredSize(new Dimension(60, 20));
        // -2 为首选尺寸，-1 为填充
        double p = -2.0;
        double f = -1.0;
        // First column fills the remaining width and the second is fixed at 155.
        double[] columnSize = {f, 155};
        // A single row sized to its preferred height.
        double[] rowSize = new double[1];
        Arrays.fill(rowSize, p);

        Component[][] components = {{title, hyperLinkEnabledPane}};

        // The carousel switch sits on top with the hyperlink-trigger row below it, both inside one
        // expandable section.
        content.add(carouselIntervalPane, BorderLayout.NORTH);
        content.add(TableLayout4VanChartHelper.createGapTableLayoutPane(components, rowSize, columnSize), BorderLayout.CENTER);

        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("FR-Plugin_Design_Play"), content);
    }
}
