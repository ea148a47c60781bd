/*
 * Value-axis variant of the category axis editor. It gives the title pane a vertical alignment
 * control, inserts a value-definition section between the label and line sections, and offers
 * left, right and zero positions instead of top, bottom and zero. populate and update first run
 * all of the parent's steps on the axis, then handle the value definition of the same axis.
 */
package com.fr.plugin.wysiwyg.chart.designer.shapecolumn.style.axis;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnAxis;
import com.fr.plugin.wysiwyg.chart.designer.comps.axis.AxisTitlePane;
import com.fr.plugin.wysiwyg.chart.designer.comps.axis.AxisValueDefinitionPane;
import com.fr.plugin.wysiwyg.chart.type.Align;

import java.awt.Component;

import javax.swing.JPanel;

public class ShapeColumnValueAxisPane extends ShapeColumnCategoryAxisPane {

    /**
     * Assigned inside createComponents, which the parent constructor calls. It deliberately has no
     * initializer, because an initializer would run after the parent constructor and reset the
     * pane that was already laid out.
     */
    private AxisValueDefinitionPane valueDefinitionPane;
    @Override
    protected AxisTitlePane createTitlePane() {
        // Anonymous title pane whose alignment control is built from its vertical alignment group.
        return new AxisTitlePane(){
            /**
             * 垂直对齐组件.
             * @return 返回对应的组件
             */
            protected UIButtonGroup<Align> createAlignPane() {
                return super.createVerticalAlignPane();
            }

        };
    }

    /**
     * Same stack as the parent, with the value-definition section placed third, between the label
     * and line sections.
     */
    protected Component[][] createComponents(JPanel titlePane, JPanel labelPane, JPanel linePane){
        valueDefinitionPane = new AxisValueDefinitionPane();
        return new Component[][]{
                new Component[]{titlePane, null},
                new Component[]{labelPane, null},
                new Component[]{valueDefinitionPane, null},
                new Component[]{linePane, null},
                new Component[]{createAxisPositionPane(), null},
                new Component[]{createDisplayPane(), null},
                new Component[]{createLabelContentPane(), null}
        };
    }

    protected String[] getAxisPositionNameArray() {
        return new String[]{Toolkit.i18nText("Fine-Design_Chart_Layout_Left"), Toolkit.i18nText("Fine-Design_Chart_Layout_Right"), Toolkit.i18nText("Fine-Design_Chart_Axis_Vertical_Zero")};
    }

    @Override
    protected Align[] getAxisPositionValueArray() {
        return new Align[]{Align.LEFT, Align.RIGHT, Align.ZERO};
    }

    @Override
    public void populate(ShapeColumnAxis axis) {
        super.populate(axis);
        valueDefinitionPane.populate(axis.getValueDefinitionAttr());
    }

    @Override
    public void update(ShapeColumnAxis axis) {
        super.update(axis);
        valueDefinitionPane.update(axis.getValueDefinitionAttr());
    }
}
