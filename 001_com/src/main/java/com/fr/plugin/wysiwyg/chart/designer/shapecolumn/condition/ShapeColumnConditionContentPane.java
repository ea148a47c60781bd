/*
 * Sets up the condition editor for shape column series. It maps each condition class to the item
 * pane that edits it: color, alpha, label and tooltip. It adds no style items and limits the
 * condition list to the normal condition key types.
 */
package com.fr.plugin.wysiwyg.chart.designer.shapecolumn.condition;

import com.fr.chart.base.AttrAlpha;
import com.fr.design.chart.series.SeriesCondition.ChartConditionPane;
import com.fr.design.chart.series.SeriesCondition.DataSeriesConditionPane;
import com.fr.design.chart.series.SeriesCondition.LabelAlphaPane;
import com.fr.plugin.chart.type.ConditionKeyType;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnColor;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnLabel;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnTooltip;

import java.awt.Dimension;

public class ShapeColumnConditionContentPane extends DataSeriesConditionPane {

    @Override
    protected void initComponents() {
        super.initComponents();
        // Runs after super.initComponents, which is where liteConditionPane gets its value; the
        // fixed 300 by 400 preferred size overrides the default one.
        liteConditionPane.setPreferredSize(new Dimension(300, 400));
    }

    @Override
    protected void addBasicAction() {
        // The map key is the condition class each pane reads and writes, and every pane gets this
        // container as its ConditionAttributesPane.
        classPaneMap.put(ShapeColumnColor.class, new ShapeColumnColorConditionPane(this));
        classPaneMap.put(AttrAlpha.class, new LabelAlphaPane(this));
        classPaneMap.put(ShapeColumnLabel.class, new ShapeColumnLabelConditionPane(this));
        classPaneMap.put(ShapeColumnTooltip.class, new ShapeColumnTooltipConditionPane(this));
    }

    @Override
    protected void addStyleAction() {}

    @Override
    protected ChartConditionPane createListConditionPane() {
        return new ChartConditionPane() {
            @Override
            protected ConditionKeyType[] conditionKeyTypes() {
                // The anonymous list pane differs from the base one only in the set of key types
                // it offers.
                return ConditionKeyType.NORMAL_CONDITION_KEY_TYPES;
            }
        };
    }
}
