/*
 * Builds the "other" attribute tab for auto-linking charts. It has an expandable auto-refresh
 * section with an on/off switch and an interval, and an expandable play section with an interval
 * spinner and a list of hyperlinks. createContentPane lays out whatever rows mainComps returns,
 * and building those rows is what creates the three editor fields. populate and update then copy
 * values between the selected chart and those editors, skipping any editor that a subclass layout
 * did not build.
 */
package com.fr.plugin.wysiwyg.chart.designer.other;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.impl.AbstractChartWithData;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomNumber;
import com.fr.plugin.wysiwyg.chart.attr.EAutoLink;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIIntervalSpinner;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomNumberPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class AutoLinkOtherPane extends AbstractChartAttrPane {

    /**
     * Assigned only when createRefreshPane runs, and stays null in layouts that leave that row
     * out.
     */
    private AutoCustomNumberPane refreshIntervalPane;
    private UISpinner intervalTime;
    private AutoHyperLinkPane autoHyperLinkPane;

    private static final double LABEL_WIDTH = 59;
    private static final double SPINNER_WIDTH = 127;

    @Override
    protected JPanel createContentPane() {
        // In TableLayout sizing, -1 fills the remaining space and -2 uses the preferred size; the
        // second column is a fixed 155 wide.
        double p = -2D;
        double f = -1D;
        double l = 155D;
        double[] columnSize = {f, l};
        Component[][] components = mainComps();
        // One preferred-height row is made per entry of mainComps. A subclass that returns fewer
        // rows, as the particle counter pane does with one, therefore keeps the sizes in step.
        double[] rowSize = new double[components.length];
        Arrays.fill(rowSize, p);
        JPanel panelWithBorder = TableLayoutHelper.createTableLayoutPane(components, rowSize, columnSize);
        panelWithBorder.setBorder(createContentBorder());
        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.add(panelWithBorder, BorderLayout.CENTER);

        return contentPane;
    }

    protected Border createContentBorder(){
        return BorderFactory.createMatteBorder(0, 5, 0, 10, this.getBackground());
    }

    /**
     * Each row puts its section in the first column and leaves the second column empty.
     */
    protected Component[][] mainComps(){
        return new Component[][]{
            {createRefreshPane(), null},
            {createTimeAndLinkPane(), null}
        };
    }

    protected JPanel createRefreshPane() {
        // The anonymous pane labels its two choices On and Off, and shows the interval row only
        // when selection index 0 is chosen.
        refreshIntervalPane = new AutoCustomNumberPane(Toolkit.i18nText("Fine-Design_Chart_Auto_Refresh")) {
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
            protected void check(JComponent comp, boolean visible) {
                // Shows or hides the whole row built in addContentPane (label, spinner and seconds
                // unit together), not just the component passed in. It therefore relies on panel
                // having been assigned there first.
                panel.setVisible(visible);
            }

            @Override
            protected boolean visibleCustomPane(int selectIndex) {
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
                // The switch sits beside the section label, and the interval row goes under it in
                // the second column.
                add(TableLayout4VanChartHelper.createGapTableLayoutPane(
                        new Component[][]{
                            {label, autoCustom},
                            {null, panel}
                        }));
            }
        };
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Use_Refresh"), refreshIntervalPane);
    }

    private JPanel createIntervalTimePane() {
        intervalTime = createIntervalTime();
        double[] rowSize = {-2D};
        // The fixed widths are 59 for the label, 127 for the spinner and 12 for the seconds unit.
        double[] columnSize = {LABEL_WIDTH, SPINNER_WIDTH, 12};
        Component[][] component = new Component[][]{
            {new UILabel(intervalTimeLabelText()), intervalTime, new UILabel(Toolkit.i18nText("Fine-Design_Chart_Time_Second"))},
        };
        return TableLayout4VanChartHelper.createGapTableLayoutPane(component, rowSize, columnSize);
    }

    protected String intervalTimeLabelText(){
        return Toolkit.i18nText("FR-Plugin_Design_Play_Interval");
    }

    /**
     * Whatever this returns becomes intervalTime, the spinner that populate and update read and
     * write.
     */
    protected UISpinner createIntervalTime(){
        return new UIIntervalSpinner(6, Double.MAX_VALUE, 1, 6);
    }

    protected JPanel createTimeAndLinkPane() {
        // The anonymous subclass routes the add-button text through hyperlinkAddItemText, which
        // subclasses override to relabel the button.
        autoHyperLinkPane = new AutoHyperLinkPane() {
            @Override
            protected String getAddItemText() {
                return AutoLinkOtherPane.this.hyperlinkAddItemText();
            }
        };
        // The interval row goes on top and the link list fills the rest, with a 10-pixel vertical
        // gap between them.
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.add(createIntervalTimePane(), BorderLayout.NORTH);
        panel.add(autoHyperLinkPane, BorderLayout.CENTER);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(hyperlinkPaneTitle(), panel);
    }

    protected String hyperlinkAddItemText(){
        return Toolkit.i18nText("FR-Plugin_Design_Play_Link");
    }

    protected String hyperlinkPaneTitle(){
        return Toolkit.i18nText("FR-Plugin_Design_Play");
    }



    @Override
    protected boolean needRelayout() {
        return false;
    }

    @Override
    public String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Chart_Animation_Special");
    }


    /**
     * Does nothing when the collection has no selected chart of type AbstractChartWithData.
     */
    @Override
    public void populate(ChartCollection collection) {
        AbstractChartWithData chart = (AbstractChartWithData) collection.getSelectedChartProvider(AbstractChartWithData.class);
        if (chart != null) {
            populateSubChart(chart);
        }
    }

    /**
     * Only AbstractECharts carry an EAutoLink; for any other chart the editors are left unchanged.
     * The interval and link group come from the auto link. The refresh flag and time come from the
     * chart itself and are wrapped in an AutoCustomNumber for the refresh editor.
     */
    protected void populateSubChart(AbstractChartWithData subChart) {
        if (!(subChart instanceof AbstractECharts)) {
            return;
        }
        EAutoLink autoLink = ((AbstractECharts) subChart).getAutoLink();


        if (intervalTime != null) {
            intervalTime.setValue(autoLink.getInterval());
        }

        if (autoHyperLinkPane != null) {
            // The chart's hyperlink editor map is handed to the link pane before its links are
            // populated.
            autoHyperLinkPane.setParaEditorMap(subChart.getHyperLinkEditorMap());
            autoHyperLinkPane.populateBean(autoLink.getLinkGroup());
        }

        if (refreshIntervalPane != null) {
            AutoCustomNumber customNumber = new AutoCustomNumber();
            customNumber.setAuto(subChart.isRefreshEnabled());
            customNumber.setNumber(subChart.getAutoRefreshTime());
            refreshIntervalPane.populateBean(customNumber);
        }
    }

    @Override
    public void update(ChartCollection collection) {
        AbstractChartWithData chart = (AbstractChartWithData) collection.getSelectedChartProvider(AbstractChartWithData.class);
        if (chart != null) {
            updateSubChart(chart);
        }

    }

    /**
     * Mirrors populateSubChart, and the same null checks mean a pane that was never built leaves
     * the matching chart setting as it was. The refresh editor's auto flag becomes the chart's
     * refresh-enabled switch, and its number becomes the refresh time.
     */
    protected void updateSubChart(AbstractChartWithData subChart){
        if (!(subChart instanceof AbstractECharts)) {
            return;
        }
        EAutoLink autoLink = ((AbstractECharts) subChart).getAutoLink();


        if (intervalTime != null) {
            autoLink.setInterval(intervalTime.getValue());
        }

        if (autoHyperLinkPane != null) {
            autoLink.setLinkGroup(autoHyperLinkPane.updateBean());
        }

        if (refreshIntervalPane != null) {
            AutoCustomNumber customNumber = refreshIntervalPane.updateBean();
            subChart.setRefreshEnabled(customNumber.isAuto());
            subChart.setAutoRefreshTime(customNumber.getNumber());
        }
    }

}
