/*
 * Builds the shape column chart's other-attributes pane as two switchable tabs: interactive
 * settings (animation, axis reversal, zoom widget with boundary range and zoom direction) and a
 * list of condition attributes. populate stores the chart, copies its interactive attributes, link
 * group and condition collection into the widgets, then reruns the enable and visibility checks so
 * dependent controls match the loaded values. update writes widget values back into the chart
 * passed to it. The axis reversal switch drives the zoom widget, which in turn drives the range
 * rows and direction buttons.
 */
package com.fr.plugin.wysiwyg.chart.designer.shapecolumn;

import com.fr.base.BaseUtils;
import com.fr.design.beans.BasicBeanPane;
import com.fr.design.chartx.impl.AbstractOtherPane;
import com.fr.design.dialog.DialogActionListener;
import com.fr.design.dialog.UIDialog;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icheckbox.UICheckBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.PaneTitleConstants;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnInteractiveAttr;
import com.fr.plugin.wysiwyg.chart.designer.DefaultTinyFormulaPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.DefaultHyperlinkPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomNumberPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.UIButtonGroupPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.condition.AbstractConditionListControlPane;
import com.fr.plugin.wysiwyg.chart.designer.shapecolumn.condition.ShapeColumnConditionContentPane;
import com.fr.plugin.wysiwyg.chart.type.ZoomDirection;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ShapeColumnOtherPane extends AbstractOtherPane<ShapeColumnChart> {
    /**
     * Each on/off group here maps index 0 to true, labelled On, and index 1 to false; the index
     * checks below rely on that order.
     */
    private UIButtonGroup<Boolean> animate;
    private UIButtonGroup<Boolean> axisReverse;
    private UIButtonGroup<Boolean> zoomWidget;
    private UIButtonGroup<ZoomDirection> zoomDirectionUIButtonGroup;
    private UIButtonGroup<Boolean> zoomResize;
    /**
     * Holds the zoom boundary, from and to rows; it is visible only while the zoom widget is on.
     */
    private JPanel changeEnablePane;
    private TinyFormulaPane from;
    private TinyFormulaPane to;

    /**
     * The refresh, tooltip and hyperlink widgets are built only by createMonitorRefreshPane and
     * createHyperlinkPane, so code that reads them checks for null first.
     */
    private AutoCustomNumberPane refreshTimePane;
    private UICheckBox autoTooltip;
    private UIButton tooltipSet;
    private DefaultHyperlinkPane hyperlinkPane;
    private AbstractConditionListControlPane conditionListControlPane;

    /**
     * Set by populate and used when the refresh tooltip dialog opens and when it is confirmed.
     */
    private ShapeColumnChart chart;

    @Override
    protected JPanel createContentPane() {
        // Titles and panes pair by position: the first title labels the interactive pane and the
        // second labels the condition list.
        return new UIButtonGroupPane<>(
                new String[]{
                        Toolkit.i18nText("Fine-Design_Chart_Interactive"),
                        Toolkit.i18nText("Fine-Design_Chart_Condition_Attributes")
                }, new JPanel[]{createTab0Pane(), createTab1Pane()}
        );
    }

    private JPanel createTab0Pane() {
        // Sections are stacked one per row: animation, then axis, then zoom.
        return TableLayout4VanChartHelper.createGapTableLayoutPane(
                new Component[][]{
                        {createAnimatePane(), null},
                        {createAxisReversePane(), null},
                        {createZoomPane(), null}
                });
    }

    private JPanel createTab1Pane() {
        // The anonymous subclass names ShapeColumnConditionContentPane as the editor for each
        // condition entry; the field is kept so populate and update can reach the list.
        conditionListControlPane = new AbstractConditionListControlPane() {
            @Override
            protected Class<? extends BasicBeanPane> paneClass() {
                return ShapeColumnConditionContentPane.class;
            }
        };
        return conditionListControlPane;
    }

    private JPanel createAnimatePane() {
        animate = new UIButtonGroup<Boolean>(new String[]{Toolkit.i18nText("Fine-Design_Chart_On"), Toolkit.i18nText("Fine-Design_Chart_Off")},
                new Boolean[]{true, false});
        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Design_Chart_Animation_Effects"), animate);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Animation"), panel);
    }

    private JPanel createAxisReversePane() {
        axisReverse = new UIButtonGroup<Boolean>(new String[]{Toolkit.i18nText("Fine-Design_Chart_On"), Toolkit.i18nText("Fine-Design_Chart_Off")},
                new Boolean[]{true, false});
        // Changing the reversal switch re-evaluates the zoom widget at once, not at update time.
        axisReverse.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                checkZoomEnable(axisReverse.getSelectedIndex());
            }
        });

        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Design_Chart_Reversal"), axisReverse);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Axis"), panel);
    }

    private void checkZoomEnable(int selectIndex) {
        // Index 0 means the axis is reversed. That forces the zoom widget to index 1 (Off) and
        // disables it, which hides the range rows. Index 1 re-enables the widget but keeps
        // whatever value it had.
        if (selectIndex == 0) {
            this.zoomWidget.setSelectedIndex(1);
        }
        this.zoomWidget.setEnabled(selectIndex == 1);
        // Called directly so the range rows and direction buttons follow the forced value.
        checkZoomPane();
    }

    private JPanel createZoomPane() {
        zoomWidget = new UIButtonGroup<Boolean>(new String[]{
                Toolkit.i18nText("Fine-Design_Chart_On"),
                Toolkit.i18nText("Fine-Design_Chart_Off")
        }, new Boolean[]{true, false});
        // The button labels are the enum constants' toString values, in the same order as the
        // values array.
        zoomDirectionUIButtonGroup = new UIButtonGroup<ZoomDirection>(
                new String[]{
                        ZoomDirection.X_Axis.toString(),
                        ZoomDirection.Y_Axis.toString(),
                        ZoomDirection.XY_Axis.toString(),
                        ZoomDirection.NONE.toString()
                }, new ZoomDirection[]{
                ZoomDirection.X_Axis, ZoomDirection.Y_Axis, ZoomDirection.XY_Axis, ZoomDirection.NONE
        });

        from = new DefaultTinyFormulaPane();
        to = new DefaultTinyFormulaPane();
        zoomResize = new UIButtonGroup<Boolean>(new String[]{
                Toolkit.i18nText("Fine-Design_Chart_Change"),
                Toolkit.i18nText("Fine-Design_Chart_Non_Adjustment")
        }, new Boolean[]{true, false});

        Component[][] component = new Component[][]{
                {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Widget_Boundary")), zoomResize},
                {new UILabel(Toolkit.i18nText("Fine-Design_Chart_From")), from},
                {new UILabel(Toolkit.i18nText("Fine-Design_Chart_To")), to}
        };

        // TableLayout size codes: -2 is preferred size and -1 fills the remaining width. So the
        // three rows take their preferred height, the label column stretches, and the editor
        // column is fixed at 142 pixels.
        final double p = -2, f = -1, d = 142;
        double[] row = new double[]{p, p, p};
        double[] col = new double[]{f, d};
        changeEnablePane = TableLayout4VanChartHelper.createGapTableLayoutPane(component, row, col);
        // A top gap of 10 and a left indent of 12 set the range rows apart beneath the zoom widget
        // switch.
        changeEnablePane.setBorder(BorderFactory.createEmptyBorder(10, 12, 0, 0));

        JPanel panel = new JPanel(new BorderLayout(0, 4));
        JPanel zoomWidgetPane = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Design_Chart_Zoom_Widget"), zoomWidget);
        JPanel zoomDirectionPane = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Design_Chart_Zoom_Direction"), zoomDirectionUIButtonGroup);

        panel.add(zoomWidgetPane, BorderLayout.NORTH);
        panel.add(changeEnablePane, BorderLayout.CENTER);
        panel.add(zoomDirectionPane, BorderLayout.SOUTH);

        // Each click re-runs checkZoomPane, so the range rows appear or disappear with the switch.
        zoomWidget.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                checkZoomPane();
            }
        });
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Use_Zoom"), panel);
    }

    private void checkZoomPane() {
        // Index 0 means the zoom widget is on: the range rows are shown and the direction buttons
        // disabled. With it off, the rows are hidden and a direction can be chosen, so the two
        // settings are never editable together.
        boolean zoomWidgetEnabled = zoomWidget.getSelectedIndex() == 0;
        changeEnablePane.setVisible(zoomWidgetEnabled);
        this.zoomDirectionUIButtonGroup.setEnabled(!zoomWidgetEnabled);
    }

    private JPanel createMonitorRefreshPane() {
        // The check box, the settings button and the refresh on/off choice all feed
        // checkTooltipEnable, which decides whether the settings button can be pressed.
        autoTooltip = new UICheckBox(Toolkit.i18nText("Fine-Design_Chart_Auto_Tooltip"));
        autoTooltip.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                checkTooltipEnable();
            }
        });
        initTooltipSet();

        refreshTimePane = new AutoCustomNumberPane(Toolkit.i18nText("Fine-Design_Chart_More_Label")) {
            // Assigned in addContentPane and shown or hidden by check; it wraps the interval row
            // and the tooltip row.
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
            protected void check(JComponent c, boolean b) {
                // The flag shows or hides the interval and tooltip rows together. The settings
                // button is then re-evaluated because the refresh mode may have changed.
                panel.setVisible(b);
                checkTooltipEnable();
            }

            @Override
            protected boolean visibleCustomPane(int selectIndex) {
                // The custom spinner is shown for index 0, the On option returned by autoString.
                return selectIndex == 0;
            }

            @Override
            protected UISpinner createCustomPane() {
                // The arguments are minimum 1, maximum Integer.MAX_VALUE, step 1 and starting
                // value 60, counted in the seconds named by the trailing label.
                return new UISpinner(1, Integer.MAX_VALUE, 1, 60);
            }

            @Override
            protected void addContentPane(UILabel uiLabel, UIButtonGroup<Integer> uiButtonGroup) {
                JPanel pan = new JPanel(new BorderLayout(10, 0));
                UILabel label = new UILabel(Toolkit.i18nText("FR-Plugin_Design_Refresh_Interval"));
                label.setPreferredSize(new Dimension(60, 20));
                pan.add(label, BorderLayout.WEST);
                pan.add(getCustomPane(), BorderLayout.CENTER);
                pan.add(new UILabel(Toolkit.i18nText("Fine-Design_Chart_Time_Second")), BorderLayout.EAST);

                JPanel center = new JPanel(new BorderLayout());
                center.add(autoTooltip, BorderLayout.CENTER);
                center.add(tooltipSet, BorderLayout.EAST);

                panel = new JPanel(new BorderLayout());
                panel.add(pan, BorderLayout.NORTH);
                panel.add(center, BorderLayout.CENTER);

                // The label and on/off buttons take the first row. The second row leaves the label
                // column empty so the interval and tooltip controls line up under the buttons.
                add(TableLayout4VanChartHelper.createGapTableLayoutPane(
                        new Component[][]{
                                {uiLabel, uiButtonGroup},
                                {null, panel}
                        }));
            }
        };
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Moniter_refresh"), refreshTimePane);
    }

    private void initTooltipSet() {
        tooltipSet = new UIButton(BaseUtils.readIcon("/com/fr/design/images/buttonicon/config.png"));
        tooltipSet.setPreferredSize(new Dimension(20, 20));
        tooltipSet.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A new editor is filled from the stored chart's refresh tooltip on each press. OK
                // writes the result straight into that chart's interactive attributes, outside of
                // update, and Cancel leaves them unchanged.
                final ShapeColumnRefreshTooltipPane tooltipPane = new ShapeColumnRefreshTooltipPane();
                tooltipPane.populate(chart.getInteractiveAttr().getRefreshTooltip());
                UIDialog uiDialog = tooltipPane.showUnsizedWindow(SwingUtilities.getWindowAncestor(tooltipPane), new DialogActionListener() {
                    @Override
                    public void doOk() {
                        chart.getInteractiveAttr().setRefreshTooltip(tooltipPane.update());
                    }

                    @Override
                    public void doCancel() {
                    }
                });
                // pack sizes the dialog from the pane's preferred size; because the dialog is
                // modal, setVisible blocks until it closes.
                uiDialog.pack();
                uiDialog.setModal(true);
                uiDialog.setVisible(true);
            }
        });
    }

    private JPanel createHyperlinkPane() {
        hyperlinkPane = new DefaultHyperlinkPane();
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Report_Hyperlink"), hyperlinkPane);
    }

    private void checkTooltipEnable() {
        // While refreshTimePane is null the button state is left unchanged.
        if (refreshTimePane != null) {
            // The button is usable only when refresh is set to auto (On) and the tooltip box is
            // ticked. For example, refresh Off disables it even with the box ticked.
            boolean enable = refreshTimePane.updateBean().isAuto() && autoTooltip.isSelected();
            tooltipSet.setEnabled(enable);
        }
    }

    @Override
    public void populate(ShapeColumnChart chart) {
        this.chart = chart;
        ShapeColumnInteractiveAttr interactiveAttr = chart.getInteractiveAttr();
        animate.setSelectedItem(interactiveAttr.isAnimate());
        axisReverse.setSelectedItem(interactiveAttr.isAxisReverse());
        zoomWidget.setSelectedItem(interactiveAttr.isZoomWidget());
        zoomDirectionUIButtonGroup.setSelectedItem(interactiveAttr.getZoomDirection());
        // The refresh, tooltip and hyperlink widgets exist only when their builder methods have
        // run, hence each null check.
        if (refreshTimePane != null) {
            refreshTimePane.populateBean(interactiveAttr.getRefresh());
        }
        if (autoTooltip != null) {
            autoTooltip.setSelected(interactiveAttr.getRefreshTooltip().isVisible());
        }
        if (hyperlinkPane != null) {
            hyperlinkPane.setParaEditorMap(chart.getHyperLinkEditorMap());
            hyperlinkPane.populateBean(chart.getLinkGroup());
        }

        from.populateBean(interactiveAttr.getLeft().getContent());
        to.populateBean(interactiveAttr.getRight().getContent());
        // true maps to index 0 and false to index 1, matching the order of zoomResize's values.
        zoomResize.setSelectedIndex(interactiveAttr.isZoomResize() ? 0 : 1);
        conditionListControlPane.populateCondition(chart.getConditionCollection());
        // These run last so the settings button and the zoom range rows reflect the values just
        // loaded, not those of the previous chart.
        checkTooltipEnable();
        checkZoomPane();

    }

    @Override
    public void update(ShapeColumnChart chart) {
        // Writes into the chart given here, which need not be the one stored by populate.
        ShapeColumnInteractiveAttr interactiveAttr = chart.getInteractiveAttr();
        interactiveAttr.setAnimate(animate.getSelectedItem());
        interactiveAttr.setAxisReverse(axisReverse.getSelectedItem());
        interactiveAttr.setZoomWidget(zoomWidget.getSelectedItem());
        interactiveAttr.setZoomDirection(zoomDirectionUIButtonGroup.getSelectedItem());
        if (refreshTimePane != null) {
            interactiveAttr.setRefresh(refreshTimePane.updateBean());
            // Tooltip visibility is saved only together with the refresh setting, since both
            // widgets are created together.
            interactiveAttr.getRefreshTooltip().setVisible(autoTooltip.isSelected());
        }
        // The from and to formulas go into the content of the left and right objects, the same
        // places populate read them from.
        interactiveAttr.getLeft().setContent(from.updateBean());
        interactiveAttr.getRight().setContent(to.updateBean());

        interactiveAttr.setZoomResize(zoomResize.getSelectedItem());

        if (this.hyperlinkPane != null) {
            chart.setLinkGroup(this.hyperlinkPane.updateJSGroup());
        }
        // The whole condition collection is replaced by the list's current contents.
        chart.setConditionCollection(conditionListControlPane.updateCondition());
    }

    @Override
    public String title4PopupWindow() {
        return PaneTitleConstants.CHART_OTHER_TITLE;
    }
}
