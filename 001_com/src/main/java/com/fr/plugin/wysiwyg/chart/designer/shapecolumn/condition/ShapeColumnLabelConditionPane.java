/*
 * Condition item that edits a ShapeColumnLabel by embedding ShapeColumnLabelPane with its show
 * checkbox left out. populate passes matching conditions to the embedded pane, update returns that
 * pane's result, and setDefault loads a label already marked visible.
 */
package com.fr.plugin.wysiwyg.chart.designer.shapecolumn.condition;

import com.fr.chart.base.DataSeriesCondition;
import com.fr.design.condition.ConditionAttributesPane;
import com.fr.design.gui.icheckbox.UICheckBox;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnLabel;
import com.fr.plugin.wysiwyg.chart.designer.shapecolumn.style.ShapeColumnLabelPane;
import com.fr.van.chart.designer.other.condition.item.AbstractNormalMultiLineConditionPane;

import javax.swing.JPanel;

/**
 * 形状柱形图标签条件
 *
 */
public class ShapeColumnLabelConditionPane extends AbstractNormalMultiLineConditionPane {

    /**
     * Set in initContentPane, which must run before populate or update use it.
     */
    private ShapeColumnLabelPane labelPane;

    public ShapeColumnLabelConditionPane(ConditionAttributesPane conditionAttributesPane) {
        super(conditionAttributesPane);
    }

    @Override
    protected String getItemLabelString() {
        return Toolkit.i18nText("Fine-Design_Chart_Label");
    }

    @Override
    protected JPanel initContentPane() {
        // The empty override stops the label pane from adding its show checkbox, so visibility
        // can't be switched from inside this condition item.
        this.labelPane = new ShapeColumnLabelPane() {
            @Override
            protected void addLabelShowCheckBox(JPanel centerPane, UICheckBox labelShowBox) {
            }
        };
        return labelPane;
    }

    @Override
    public String nameForPopupMenuItem() {
        return getItemLabelString();
    }

    @Override
    public void setDefault() {
        ShapeColumnLabel label = new ShapeColumnLabel();
        // With no show checkbox in the pane, this is where a new label condition is made visible.
        label.setVisible(true);
        populate(label);
    }

    @Override
    public void populate(DataSeriesCondition dataSeriesCondition) {
        // Conditions of other types are ignored, leaving the label pane unchanged.
        if (dataSeriesCondition instanceof ShapeColumnLabel) {
            this.labelPane.populate((ShapeColumnLabel)dataSeriesCondition);
        }
    }

    @Override
    public DataSeriesCondition update() {
        // Returns whatever ShapeColumnLabelPane.update builds, so the result's type follows that
        // pane.
        return this.labelPane.update();
    }
}
