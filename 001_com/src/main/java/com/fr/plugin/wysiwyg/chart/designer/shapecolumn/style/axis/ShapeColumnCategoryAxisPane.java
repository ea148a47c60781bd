/*
 * Lays out the settings for one chart axis as a single stacked column of sections: title, label,
 * line, a position section with placement and reverse switches, a display-strategy section and a
 * label-format section. populate reads every section from a ShapeColumnAxis, and update writes
 * them back to that same object in the same order. The protected create and get methods are hooks
 * that a subclass overrides to swap the title pane, insert rows or change the position choices.
 * The fields those hooks set are all filled while the constructor runs, so populate and update can
 * only be used after construction.
 */
package com.fr.plugin.wysiwyg.chart.designer.shapecolumn.style.axis;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.design.utils.gui.UIComponentUtils;
import com.fr.design.widget.FRWidgetFactory;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnAxis;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomNumberPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.axis.AxisLabelPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.axis.AxisLinePane;
import com.fr.plugin.wysiwyg.chart.designer.comps.axis.AxisTitlePane;
import com.fr.plugin.wysiwyg.chart.designer.comps.label.AxisLabelContentPane;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class ShapeColumnCategoryAxisPane extends JPanel {

    private AxisTitlePane titlePane;

    private AxisLabelPane labelPane;

    private AxisLinePane linePane;

    protected UIButtonGroup<Align> position;

    protected UIButtonGroup<Boolean> reversed;

    private AutoCustomNumberPane displayPane;

    private AxisLabelContentPane labelContentPane;

    public ShapeColumnCategoryAxisPane() {
        initComps();
    }

    /**
     * Title, label and line panes must exist before createComponents is called because they are
     * passed in. The position, reversed, displayPane and labelContentPane fields are set only as a
     * side effect of the create calls made inside createComponents. Because this runs from the
     * constructor, any subclass override of these hooks executes before that subclass's own field
     * initializers.
     */
    private void initComps() {
        titlePane = createTitlePane();
        labelPane = new AxisLabelPane();
        linePane = new AxisLinePane();
        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(createComponents(titlePane, labelPane, linePane));
        this.setLayout(new BorderLayout());
        this.add(panel);
    }

    /**
     * 增加title面板
     */
    protected AxisTitlePane createTitlePane() {
        return new AxisTitlePane();
    }


    /**
     * Each row holds one section in its first cell and leaves the second cell null, giving a
     * one-column stack. An override that drops one of the create calls leaves its field null, and
     * populate and update would then fail on it.
     */
    protected Component[][] createComponents(JPanel titlePane, JPanel labelPane, JPanel linePane){
        return new Component[][]{
                new Component[]{titlePane, null},
                new Component[]{labelPane, null},
                new Component[]{linePane, null},
                new Component[]{createAxisPositionPane(), null},
                new Component[]{createDisplayPane(), null},
                new Component[]{createLabelContentPane(), null}
        };
    }

    protected JPanel createAxisPositionPane() {
        // Button labels and values are paired by index, so getAxisPositionNameArray and
        // getAxisPositionValueArray must return arrays of equal length in matching order. For
        // example, the second label here selects Align.BOTTOM.
        position = new UIButtonGroup<>(getAxisPositionNameArray(), getAxisPositionValueArray());
        // The first button (On) maps to true and the second (Off) maps to false, so the selected
        // item can be stored directly as the axis reverse flag.
        reversed = new UIButtonGroup<>(new String[]{Toolkit.i18nText("Fine-Design_Chart_On"), Toolkit.i18nText("Fine-Design_Chart_Off")}, new Boolean[]{true, false});
        Component[][] components = new Component[][]{
                new Component[]{null, null},
                new Component[]{FRWidgetFactory.createLineWrapLabel(Toolkit.i18nText("Fine-Design_Chart_Axis_Label_Position")), UIComponentUtils.wrapWithBorderLayoutPane(position)},
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_AxisReversed")), reversed},
        };
        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(components);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Layout_Position"), panel);
    }

    protected String[] getAxisPositionNameArray() {
        return new String[]{Toolkit.i18nText("Fine-Design_Chart_Axis_Top"), Toolkit.i18nText("Fine-Design_Chart_Axis_Bottom"), Toolkit.i18nText("Fine-Design_Chart_Axis_Vertical_Zero")};
    }

    protected Align[] getAxisPositionValueArray() {
        return new Align[]{Align.TOP, Align.BOTTOM, Align.ZERO};
    }

    protected JPanel createDisplayPane() {
        // Anonymous subclass that relabels the two choices of the size setting and supplies the
        // spinner and second-row label shown for the custom part.
        displayPane = new AutoCustomNumberPane(Toolkit.i18nText("Fine-Design_Chart_Area_Size")) {
            @Override
            protected String autoString() {
                return Toolkit.i18nText("Fine-Design_Chart_Limit");
            }

            @Override
            protected String customString() {
                return Toolkit.i18nText("Fine-Design_Chart_Not_Limit");
            }

            // The spinner row is visible only when selection index 0 is chosen and is hidden for
            // every other index.
            @Override
            protected boolean visibleCustomPane(int selectIndex) {
                return selectIndex == 0;
            }

            @Override
            protected UISpinner createCustomPane() {
                return new UISpinner(0, 100, 1, 30);
            }

            @Override
            protected String secondRowLabelString() {
                return Toolkit.i18nText("Fine-Design_Chart_Max_Proportion");
            }
        };
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Display_Strategy"), displayPane);
    }

    protected JPanel createLabelContentPane(){
        labelContentPane =  new AxisLabelContentPane();
         JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Design_Chart_Axis_Label_Format"), labelContentPane);
         return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Use_Format"), panel);
    }

    /**
     * Each sub-pane reads from the attribute object the axis already holds. The position and
     * reverse buttons are selected by matching the axis values against the value arrays given when
     * the groups were built.
     */
    public void populate(ShapeColumnAxis axis) {
        titlePane.populate(axis.getTitleAttr());
        labelPane.populate(axis.getLabelAttr());
        linePane.populate(axis.getLineAttr());

        position.setSelectedItem(axis.getAlign());
        reversed.setSelectedItem(axis.getReverse());
        displayPane.populateBean(axis.getDisplay());
        labelContentPane.populate(axis.getLabelContentAttr());
    }

    /**
     * Title, label, line and label-content settings are written into the attribute objects the
     * axis already holds. The display setting is instead replaced by whatever
     * displayPane.updateBean returns.
     */
    public void update(ShapeColumnAxis axis) {
        titlePane.update(axis.getTitleAttr());
        labelPane.update(axis.getLabelAttr());
        linePane.update(axis.getLineAttr());

        axis.setAlign(position.getSelectedItem());
        axis.setReverse(reversed.getSelectedItem());
        axis.setDisplay(displayPane.updateBean());
        labelContentPane.update(axis.getLabelContentAttr());
    }
}
