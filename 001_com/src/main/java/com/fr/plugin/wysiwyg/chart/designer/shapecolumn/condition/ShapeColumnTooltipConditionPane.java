/*
 * Condition item that edits a ShapeColumnTooltip by embedding ShapeColumnTooltipPane with its show
 * checkbox left out. populate passes matching conditions to the embedded pane, update returns that
 * pane's result, and setDefault loads a tooltip already marked visible.
 */
package com.fr.plugin.wysiwyg.chart.designer.shapecolumn.condition;

import com.fr.chart.base.DataSeriesCondition;
import com.fr.design.condition.ConditionAttributesPane;
import com.fr.design.gui.icheckbox.UICheckBox;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnTooltip;
import com.fr.plugin.wysiwyg.chart.designer.shapecolumn.style.ShapeColumnTooltipPane;
import com.fr.van.chart.designer.other.condition.item.AbstractNormalMultiLineConditionPane;

import javax.swing.JPanel;

/**
 * 形状柱形图提示条件
 *
 */
public class ShapeColumnTooltipConditionPane extends AbstractNormalMultiLineConditionPane {

    /**
     * Set in initContentPane, which must run before populate or update use it.
     */
    private ShapeColumnTooltipPane tooltipPane;

    public ShapeColumnTooltipConditionPane(ConditionAttributesPane conditionAttributesPane) {
        super(conditionAttributesPane);
    }

    @Override
    protected String getItemLabelString() {
        return Toolkit.i18nText("Fine-Design_Chart_Tooltip");
    }

    @Override
    protected JPanel initContentPane() {
        // The empty override keeps the tooltip pane from adding its show checkbox to the top pane,
        // so visibility can't be switched here.
        this.tooltipPane = new ShapeColumnTooltipPane() {
            @Override
            protected void addTooltipShowCheckBox(JPanel topPane, UICheckBox tooltipShowBox) {

            }
        };
        return tooltipPane;
    }

    @Override
    public String nameForPopupMenuItem() {
        return getItemLabelString();
    }

    @Override
    public void setDefault() {
        ShapeColumnTooltip tooltip = new ShapeColumnTooltip();
        // With no show checkbox available, a new tooltip condition is made visible at this point.
        tooltip.setVisible(true);
        populate(tooltip);
    }

    @Override
    public void populate(DataSeriesCondition dataSeriesCondition) {
        // Conditions of other types are ignored and leave the tooltip pane untouched.
        if (dataSeriesCondition instanceof ShapeColumnTooltip) {
            this.tooltipPane.populate((ShapeColumnTooltip)dataSeriesCondition);
        }
    }

    @Override
    public DataSeriesCondition update() {
        // Returns whatever ShapeColumnTooltipPane.update builds.
        return this.tooltipPane.update();
    }
}
