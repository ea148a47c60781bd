/*
 * Edits a shape column chart's color condition, where a toggle picks either one solid color or a
 * two-stop top-down gradient. initContentPane builds the toggle with both editors and sets the
 * fields that populate and update later use. populate copies a ShapeColumnColor into the widgets.
 * update builds a new ShapeColumnColor from all of them. setDefault fills the widgets from a
 * freshly built ShapeColumnColor.
 */
package com.fr.plugin.wysiwyg.chart.designer.shapecolumn.condition;

import com.fr.chart.base.DataSeriesCondition;
import com.fr.design.condition.ConditionAttributesPane;
import com.fr.design.i18n.Toolkit;
import com.fr.design.style.background.gradient.FixedGradientBar;
import com.fr.design.style.color.ColorSelectBox;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnColor;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.UIButtonGroupPane;
import com.fr.van.chart.designer.other.condition.item.AbstractNormalMultiLineConditionPane;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * 形状柱形图 条件属性 色彩条件
 *
 */
public class ShapeColumnColorConditionPane extends AbstractNormalMultiLineConditionPane {

    /**
     * Toggle whose value is the condition's customGradient flag: false shows the solid color box,
     * true shows the gradient bar.
     */
    private UIButtonGroupPane<Boolean> matchColorTypeBox;
    private ColorSelectBox colorSelectionBox;
    private FixedGradientBar colorGradient;

    public ShapeColumnColorConditionPane(ConditionAttributesPane conditionAttributesPane) {
        super(conditionAttributesPane);
    }

    @Override
    protected String getItemLabelString() {
        return nameForPopupMenuItem();
    }

    @Override
    protected JPanel initContentPane() {
        colorSelectionBox = new ColorSelectBox(80);
        colorGradient = new FixedGradientBar(4, 220);
        JPanel customGradientColorPane = new JPanel(new BorderLayout());
        customGradientColorPane.add(colorGradient, BorderLayout.CENTER);

        // The three lists are filled in step, so the values at the same index belong together:
        // index 0 pairs the solid-color label, false and colorSelectionBox, and index 1 pairs the
        // top-down shade label, true and the gradient pane.
        List<String> nameList = new ArrayList<String>();
        List<JPanel> panelList = new ArrayList<JPanel>();
        List<Boolean> valueList = new ArrayList<Boolean>();

        nameList.add(Toolkit.i18nText("Fine-Plugin_Design_Chart_Solid_Color"));
        nameList.add(Toolkit.i18nText("Fine-Design_Chart_Style_TopDownShade"));
        panelList.add(colorSelectionBox);
        panelList.add(customGradientColorPane);
        valueList.add(false);
        valueList.add(true);

        // The lists become arrays of equal length, matching the label, value and panel arrays the
        // button group takes.
        matchColorTypeBox = new UIButtonGroupPane<>(
                nameList.toArray(new String[nameList.size()]),
                valueList.toArray(new Boolean[valueList.size()]),
                panelList.toArray(new JPanel[panelList.size()]));

        return matchColorTypeBox;
    }

    @Override
    public String nameForPopupMenuItem() {
        return Toolkit.i18nText("Fine-Design_Chart_Match_Color");
    }

    @Override
    protected String title4PopupWindow() {
        return nameForPopupMenuItem();
    }

    @Override
    public void populate(DataSeriesCondition dataSeriesCondition) {
        // A condition of any other type is ignored and leaves every widget as it was.
        if (dataSeriesCondition instanceof ShapeColumnColor) {
            ShapeColumnColor colorCondition = (ShapeColumnColor)dataSeriesCondition;
            // Both the solid color and the two gradient stops are loaded whatever the mode, so
            // switching the toggle shows the stored values of the other mode.
            matchColorTypeBox.populate(colorCondition.isCustomGradient());
            colorSelectionBox.setSelectObject(colorCondition.getColor());
            colorGradient.getSelectColorPointBtnP1().setColorInner(colorCondition.getStartColor());
            colorGradient.getSelectColorPointBtnP2().setColorInner(colorCondition.getEndColor());
        }
    }

    @Override
    public void setDefault() {
        // The defaults are whatever a new ShapeColumnColor carries, passed through the same
        // populate path.
        populate(new ShapeColumnColor());
    }

    @Override
    public DataSeriesCondition update() {
        // A new object is returned on each call rather than an edited one.
        ShapeColumnColor colorCondition = new ShapeColumnColor();
        // All four fields are written whichever mode is selected, so the hidden mode's color
        // settings are kept in the result too.
        colorCondition.setCustomGradient(matchColorTypeBox.update());
        colorCondition.setColor(colorSelectionBox.getSelectObject());
        colorCondition.setStartColor(colorGradient.getSelectColorPointBtnP1().getColorInner());
        colorCondition.setEndColor(colorGradient.getSelectColorPointBtnP2().getColorInner());
        return colorCondition;
    }
}
