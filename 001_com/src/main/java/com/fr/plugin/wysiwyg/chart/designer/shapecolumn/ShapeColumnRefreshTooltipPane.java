/*
 * Edits the tooltip shown on automatic refresh, inside the dialog opened from the other pane. It
 * reuses the shape column tooltip editor's label, font, border and background sections and inserts
 * a display duration section after the font section. It also drops the show check box and offers
 * the more-label parameters. populate and update defer to the parent first, then handle only the
 * duration.
 */
package com.fr.plugin.wysiwyg.chart.designer.shapecolumn;

import com.fr.design.gui.icheckbox.UICheckBox;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnPara;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnTooltip;
import com.fr.plugin.wysiwyg.chart.designer.shapecolumn.style.ShapeColumnTooltipPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

public class ShapeColumnRefreshTooltipPane extends ShapeColumnTooltipPane {
    private UISpinner duration;

    public ShapeColumnRefreshTooltipPane() {
        // Fixed preferred size, which the dialog's pack uses to size the window.
        this.setPreferredSize(new Dimension(320, 400));
    }

    @Override
    protected Component[][] components() {
        return new Component[][]{
                {createLabelContentPane(), null},
                {createFontPane(), null},
                {createDurPane(), null},
                {createBorderPane(), null},
                {createBackPane(), null}
        };
    }

    @Override
    protected HyperLinkPara[] paras() {
        return ShapeColumnPara.MORE_LABEL_PARAS;
    }

    // The show-tooltip check box is not offered for the refresh tooltip
    @Override
    protected void addTooltipShowCheckBox(JPanel panel, UICheckBox showTooltipCheckBox) {

    }

    private JPanel createDurPane() {
        // Duration ranges from 0 to Integer.MAX_VALUE in steps of 1 and starts at 4.
        duration = new UISpinner(0, Integer.MAX_VALUE, 1, 4);
        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Design_Chart_Duration_Time"), duration);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Time"), panel);
    }


    @Override
    public void populate(ShapeColumnTooltip tooltip) {
        super.populate(tooltip);
        this.duration.setValue(tooltip.getDuration());
    }

    @Override
    public ShapeColumnTooltip update() {
        // The parent builds the tooltip from the shared sections, so only the duration is added
        // here.
        ShapeColumnTooltip tooltip = super.update();
        tooltip.setDuration(this.duration.getValue());
        return tooltip;
    }
}
