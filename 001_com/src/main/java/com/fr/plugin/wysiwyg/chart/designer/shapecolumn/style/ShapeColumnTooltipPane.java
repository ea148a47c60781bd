/*
 * Edits the tooltip of a shape-column chart: a show-tooltip check box sits above a table of
 * content, text style, border, background and display-strategy sections, and the table is visible
 * only while the box is checked. The table rows come from the protected components() method, whose
 * builder methods assign the fields that populate and update later use, so createContentPane must
 * run before either. populateBean loads the chart's tooltip, or a default one when the chart has
 * none. updateBean replaces the chart's tooltip with a new one built from the controls.
 */
package com.fr.plugin.wysiwyg.chart.designer.shapecolumn.style;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icheckbox.UICheckBox;
import com.fr.design.i18n.Toolkit;
import com.fr.design.utils.gui.UIComponentUtils;
import com.fr.design.widget.FRWidgetFactory;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.plugin.wysiwyg.chart.attr.label.LabelContentAttr;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnPara;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnTooltip;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomTextFontPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.label.HTMLLabelPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.label.HTMLLabelPaneWithoutWidthAndHeight;
import com.fr.plugin.wysiwyg.chart.designer.comps.label.LabelContentPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.designer.component.background.VanChartBackgroundWithOutImagePane;
import com.fr.van.chart.designer.component.border.VanChartBorderWithRadiusPane;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ShapeColumnTooltipPane extends ExtendedScrollPane<ShapeColumnChart> {
    private UICheckBox isTooltipShow;
    private JPanel tooltipPane;
    private LabelContentPane labelContentPane;
    private AutoCustomTextFontPane chartTextAttrPane;
    private VanChartBorderWithRadiusPane borderPane;
    private VanChartBackgroundWithOutImagePane backgroundPane;

    private UICheckBox showAllSeries;
    private UIButtonGroup<Boolean> followMouse;

    @Override
    protected JPanel createContentPane() {
        isTooltipShow = new UICheckBox(Toolkit.i18nText("Fine-Design_Chart_Use_Tooltip"));
        isTooltipShow.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                check();
            }
        });

        // components() runs inside createContentPane, and that call is where every section field
        // gets assigned.
        tooltipPane = TableLayout4VanChartHelper.createGapTableLayoutPane(components());

        JPanel panel = new JPanel(new BorderLayout());
        addTooltipShowCheckBox(panel, isTooltipShow);
        panel.add(tooltipPane, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Protected so a subclass can change the sections; populate and update tolerate the absence of
     * the display-strategy controls but not of the content, font, border or background panes.
     */
    protected Component[][] components() {
        return new Component[][]{
                {createLabelContentPane(), null},
                {createFontPane(), null},
                {createBorderPane(), null},
                {createBackPane(), null},
                {createDisplayStrategy(), null}
        };
    }

    protected void addTooltipShowCheckBox(JPanel panel, UICheckBox checkBox) {
        panel.add(checkBox, BorderLayout.NORTH);
    }

    protected JPanel createLabelContentPane() {
        // The anonymous subclass overrides createHtmlLabelPane to return an
        // HTMLLabelPaneWithoutWidthAndHeight, and the parameters come from paras() so a subclass
        // can supply its own set.
        labelContentPane = new LabelContentPane(paras(), LabelContentAttr.Common_Refresh_Tooltip_Names) {
            @Override
            protected HTMLLabelPane createHtmlLabelPane() {
                return new HTMLLabelPaneWithoutWidthAndHeight();
            }
        };
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Content"), labelContentPane);
    }

    /**
     * Returns the same parameter set the label pane of this chart uses; overriding it changes what
     * the tooltip content pane offers.
     */
    protected HyperLinkPara[] paras() {
        return ShapeColumnPara.LABEL_TOOLTIP_PARAS;
    }

    protected JPanel createFontPane() {
        chartTextAttrPane = new AutoCustomTextFontPane(Toolkit.i18nText("Fine-Design_Chart_Character"));
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Pattern"), chartTextAttrPane);
    }

    protected JPanel createBorderPane() {
        borderPane = new VanChartBorderWithRadiusPane();
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Border"), borderPane);
    }

    protected JPanel createBackPane() {
        backgroundPane = new VanChartBackgroundWithOutImagePane();
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Background"), backgroundPane);
    }

    protected JPanel createDisplayStrategy() {
        // True maps to following the mouse and false to not following, so getSelectedItem feeds
        // setFollowMouse directly.
        followMouse = new UIButtonGroup(new String[]{
                Toolkit.i18nText("Fine-Design_Chart_Follow_Mouse"),
                Toolkit.i18nText("Fine-Design_Chart_Not_Follow_Mouse")
        }, new Boolean[]{true, false});
        showAllSeries = new UICheckBox(Toolkit.i18nText("Fine-Design_Chart_Show_All_Series"));
        // The first row is empty, the second pairs a wrapping label with the button group, and the
        // third holds the show-all-series box alone.
        Component[][] components = {
                {null, null},
                {FRWidgetFactory.createLineWrapLabel(Toolkit.i18nText("Fine-Design_Chart_Prompt_Box")),
                        UIComponentUtils.wrapWithBorderLayoutPane(followMouse)},
                { showAllSeries, null}
        };

        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(components);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Display_Strategy"), panel);
    }

    private void check() {
        tooltipPane.setVisible(isTooltipShow.isSelected());
    }

    @Override
    public void populateBean(ShapeColumnChart ob) {
        ShapeColumnTooltip tooltip = ob.getTooltip();
        // A chart without a tooltip is shown with a default tooltip's values.
        if (tooltip == null) {
            tooltip = new ShapeColumnTooltip();
        }
        populate(tooltip);
    }

    public void populate(ShapeColumnTooltip tooltip) {
        isTooltipShow.setSelected(tooltip.isVisible());
        labelContentPane.populate(tooltip.getContentAttr());
        chartTextAttrPane.populateBean(tooltip.getFont());
        // Border and background both read from, and later write into, the same general-info object
        // of the tooltip.
        borderPane.populate(tooltip.getGeneralInfo());
        backgroundPane.populate(tooltip.getGeneralInfo());
        // These two controls exist only if createDisplayStrategy was called from components(),
        // hence the null checks here and in update.
        if (followMouse != null) {
            followMouse.setSelectedItem(tooltip.isFollowMouse());
        }
        if (showAllSeries != null) {
            showAllSeries.setSelected(tooltip.isShowAllSeries());
        }

        // Needed because setSelected does not notify listeners when the state is unchanged, so the
        // table visibility could otherwise be stale.
        check();
    }


    @Override
    public void updateBean(ShapeColumnChart ob) {
        ob.setTooltip(update());
    }

    public ShapeColumnTooltip update() {
        // A fresh tooltip on each call: properties not set below keep the constructor defaults,
        // and when the display-strategy controls are absent, follow-mouse and show-all-series keep
        // those defaults too.
        ShapeColumnTooltip tooltip = new ShapeColumnTooltip();
        tooltip.setVisible(isTooltipShow.isSelected());
        labelContentPane.update(tooltip.getContentAttr());
        tooltip.setFont(chartTextAttrPane.updateBean());
        borderPane.update(tooltip.getGeneralInfo());
        backgroundPane.update(tooltip.getGeneralInfo());
        if (showAllSeries != null) {
            tooltip.setShowAllSeries(showAllSeries.isSelected());
        }
        if (followMouse != null) {
            tooltip.setFollowMouse(followMouse.getSelectedItem());
        }


        return tooltip;
    }

    public String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Chart_Tooltip");
    }
}
