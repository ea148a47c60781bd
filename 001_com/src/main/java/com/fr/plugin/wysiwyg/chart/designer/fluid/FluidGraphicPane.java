/*
 * Edits the FluidGraphic of a FluidChart through two expandable panes in a table layout: piecewise
 * range colors and a wave animation on/off toggle. Subclasses supply the parent attribute pane,
 * which the range config is built with. createContentPane, through components(), creates the
 * piecewiseConfig and animation controls. So it must run before populateBean or updateBean, which
 * read and write those fields.
 */
package com.fr.plugin.wysiwyg.chart.designer.fluid;

import com.fr.base.BaseFormula;
import com.fr.design.gui.frpane.AbstractAttrNoScrollPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.fluid.FluidChart;
import com.fr.plugin.wysiwyg.chart.fluid.FluidGraphic;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.range.component.SectionIntervalConfigPaneWithOutNum;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public abstract class FluidGraphicPane extends ExtendedScrollPane<FluidChart> {
    private SectionIntervalConfigPaneWithOutNum piecewiseConfig;
    private UIButtonGroup<Integer> animation;

    /**
     * Parent pane handed to SectionIntervalConfigPaneWithOutNum when the interval pane is built.
     */
    abstract protected AbstractAttrNoScrollPane getParentPane();

    @Override
    public void populateBean(FluidChart ob) {
        FluidGraphic fluidGraphic = ob.getFluidGraphic();
        // A chart without a graphic is shown with FluidGraphic defaults, but that default object
        // is not attached to the chart here.
        fluidGraphic = fluidGraphic == null ? new FluidGraphic() : fluidGraphic;
        piecewiseConfig.populateBean(fluidGraphic.getPiecewiseConfig());
        // Index 0 is the "open" button and 1 the "close" button, in animateString order.
        animation.setSelectedIndex(fluidGraphic.isAnimation() ? 0 : 1);
    }

    @Override
    public void updateBean(FluidChart ob) {
        FluidGraphic fluidGraphic = ob.getFluidGraphic();
        // The graphic is created and set on the chart first, so the range and animation values
        // written below land on the chart.
        if (fluidGraphic == null) {
            fluidGraphic = new FluidGraphic();
            ob.setFluidGraphic(fluidGraphic);
        }
        piecewiseConfig.updateBean(fluidGraphic.getPiecewiseConfig());
        fluidGraphic.setAnimation(animation.getSelectedIndex() == 0);
    }

    @Override
    protected JPanel createContentPane() {
        Component[][] components = components();
        JPanel contentPane = TableLayout4VanChartHelper.createTableLayoutPane(components);
        JPanel panel = new JPanel(new BorderLayout(0, 4));
        panel.add(contentPane, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Each row holds one pane and a null second cell; overriding this changes which sections
     * appear and their order.
     */
    protected Component[][] components() {
        return new Component[][]{
                {createIntervalPane(), null},
                {createAnimationPane(), null},
        };
    }

    protected JPanel createIntervalPane() {
        piecewiseConfig = new SectionIntervalConfigPaneWithOutNum(getParentPane()) {
            @Override
            public String getNameOfSubRange() {
                return Toolkit.i18nText("FR-Plugin_Design_Range_Color");
            }

            // Builds size+1 boundary formulas. An index with an existing text field takes that
            // field's value, and later indices are spaced evenly down from 1. Example: size 4 with
            // 2 text fields gives field values at 0 and 1, then 1-2/4=0.5, 0.25 and 0 at indices 2
            // to 4.
            protected BaseFormula[] getValueArray(int size) {
                BaseFormula[] valueArray = new BaseFormula[size + 1];
                for (int i = 0; i < valueArray.length; i++) {
                    if (i >= textFieldList.size()) {
                        valueArray[i] = BaseFormula.createFormulaBuilder().build(1 - 1.0 / size * i);
                    } else {
                        valueArray[i] = BaseFormula.createFormulaBuilder().build(getValue4Index(i));
                    }
                }
                return valueArray;
            }
        };
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Section_Config"), piecewiseConfig);
    }

    protected JPanel createAnimationPane() {
        String[] strings = animateString();
        // Only the first two strings become buttons; the third labels the row.
        animation = new UIButtonGroup<>(new String[]{strings[0], strings[1]});
        Component[][] components = new Component[][]{
                {new UILabel(strings[2]), animation},
        };
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Animation"), components);
    }

    /**
     * Order matters: createAnimationPane and the index mapping in populateBean and updateBean rely
     * on open, close, then label.
     */
    protected String[] animateString() {
        return new String[]{Toolkit.i18nText("Fine-Design_Chart_Open"), Toolkit.i18nText("Fine-Design_Chart_Close"), Toolkit.i18nText("FR-Plugin_Design_Wave_Animation")};
    }

    /**
     * Localized title for this pane's popup window.
     */
    protected String title4PopupWindow() {
        return Toolkit.i18nText("FR-Plugin_Design_Graphics");
    }
}
