/*
 * Edits the legend of a shape-column chart: a visibility check box sits above a table of position
 * and arrangement, text style, background and border, and display-strategy sections. The position
 * pane drives the rest: whenever it fires, the arrangement row is shown only for a top or bottom
 * legend that is not custom-placed, and the display strategy is disabled for a custom position.
 * populateBean loads every control from the chart's existing legend and then calls checkAllUse so
 * visibility and enablement match the loaded values. updateBean writes the controls back into that
 * same legend object rather than replacing it.
 */
package com.fr.plugin.wysiwyg.chart.designer.shapecolumn.style;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icheckbox.UICheckBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.PaneTitleConstants;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;
import com.fr.design.utils.gui.GUICoreUtils;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnLegend;
import com.fr.plugin.wysiwyg.chart.designer.comps.PositionPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomNumberPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.back.BackAndBorderPane;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.plugin.wysiwyg.chart.type.LegendLayoutType;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.designer.component.background.VanChartBackgroundWithOutImagePane;
import com.fr.van.chart.designer.component.border.VanChartBorderWithRadiusPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class ShapeColumnLegendPane extends ExtendedScrollPane<ShapeColumnChart> {
    private UICheckBox isLegendVisible;
    private JPanel contentPane;
    private PositionPane positionPane;
    private JPanel layoutPane;
    private UIButtonGroup<LegendLayoutType> layoutButton;
    private ChartTextAttrPane textAttrPane;
    private BackAndBorderPane backAndBorderPane;
    private AutoCustomNumberPane displayPane;

    @Override
    protected JPanel createContentPane() {
        isLegendVisible = new UICheckBox(Toolkit.i18nText("Fine-Design_Chart_Legend_Visible"));
        contentPane = createLegendPane();
        // An action listener fires on user clicks but not on setSelected, which is why
        // populateBean re-runs the visibility checks itself through checkAllUse.
        isLegendVisible.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkBoxUse();
            }
        });
        JPanel panel = new JPanel(new BorderLayout(0, 6));
        panel.add(isLegendVisible, BorderLayout.NORTH);
        panel.add(contentPane, BorderLayout.CENTER);

        return panel;
    }

    private JPanel createLegendPane() {
        Component[][] components = {
                {createPositionPane(), null},
                {createFontPane(), null},
                {createBackAndBorderPane(), null},
                {createDisplayPane(), null}
        };
        return TableLayout4VanChartHelper.createTableLayoutPane(components);
    }

    private JPanel createPositionPane() {
        // The anonymous subclass keeps the base behaviour and then re-evaluates the dependent
        // controls, so editing the position updates the arrangement row and the display strategy
        // immediately.
        positionPane = new PositionPane() {
            @Override
            protected void fire(Align align, boolean customPosition) {
                super.fire(align, customPosition);
                checkDisplayStrategyUse(customPosition);
                checkLayoutPaneVisible(align, customPosition);

            }
        };
        layoutPane = createLayoutPane();
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(positionPane, BorderLayout.NORTH);
        panel.add(layoutPane, BorderLayout.CENTER);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Basic_Form_Layout"), panel);
    }

    private JPanel createLayoutPane() {
        layoutButton = new UIButtonGroup(new String[]{Toolkit.i18nText("Fine-Plugin_Design_Chart_Layout_Flow"), Toolkit.i18nText("Fine-Plugin_Design_Chart_Layout_Aligned")},
                new LegendLayoutType[]{LegendLayoutType.FLOW, LegendLayoutType.ALIGNED});
        // preferred and fill sizes of the table layout
        double p = -2.0;
        // In the table layout -2 means preferred size and -1 means fill; with rows {p, p} and
        // columns {d, f} the label column stretches and the button column is fixed at 155 pixels,
        // while the first row holds no components.
        double d = -1.0;
        double f = 155;
        Component[][] components = new Component[][]{
                {null, null},
                {new UILabel(Toolkit.i18nText("Fine-Plugin_Design_Chart_Arrange")), layoutButton}
        };
        return TableLayout4VanChartHelper.createGapTableLayoutPane(components,
                new double[]{p, p},
                new double[]{d, f});
    }

    protected void checkLayoutPaneVisible(Align align, boolean customPosition) {
        layoutPane.setVisible(isVisibleLayoutPane(align, customPosition));
    }

    /**
     * Example: align TOP with no custom position gives true, LEFT gives false, and any align with
     * a custom position gives false, hiding the flow/aligned choice.
     */
    protected boolean isVisibleLayoutPane(Align align, boolean isCustomPosition) {
        if (isCustomPosition) {
            return false;
        }
        return align == Align.TOP || align == Align.BOTTOM;
    }


    private JPanel createFontPane() {
        textAttrPane = new ChartTextAttrPane();
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Widget_Style"), textAttrPane);
    }

    private JPanel createBackAndBorderPane() {
        // Returned as is, without the expandable titled wrapper the other sections get.
        backAndBorderPane = new BackAndBorderPane(new VanChartBackgroundWithOutImagePane(), new VanChartBorderWithRadiusPane());
        return backAndBorderPane;
    }

    private JPanel createDisplayPane() {
        // The overrides supply the two option labels and the second-row label, and
        // visibleCustomPane shows the custom spinner only when selection index 0 is chosen.
        displayPane = new AutoCustomNumberPane(Toolkit.i18nText("Fine-Design_Chart_Area_Size")) {
            @Override
            protected String autoString() {
                return Toolkit.i18nText("Fine-Design_Chart_Limit");
            }

            @Override
            protected String customString() {
                return Toolkit.i18nText("Fine-Design_Chart_Not_Limit");
            }

            @Override
            protected boolean visibleCustomPane(int selectIndex) {
                return selectIndex == 0;
            }

            @Override
            protected UISpinner createCustomPane() {
                // Spinner range 0 to 100 in steps of 1, starting at 30, shown under the
                // maximum-proportion label.
                return new UISpinner(0, 100, 1, 30);
            }

            @Override
            protected String secondRowLabelString() {
                return Toolkit.i18nText("Fine-Design_Chart_Max_Proportion");
            }
        };
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(displayPane, BorderLayout.CENTER);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Display_Strategy"), panel);
    }

    /**
     * Applies all three dependent rules at once and repaints; populateBean calls it with the
     * loaded position so the pane reflects the model without waiting for a user event.
     */
    protected void checkAllUse(Align align, boolean customPosition) {
        checkBoxUse();
        checkDisplayStrategyUse(customPosition);
        checkLayoutPaneVisible(align, customPosition);
        repaint();
    }

    private void checkDisplayStrategyUse(boolean isCustomPosition) {
        GUICoreUtils.setEnabled(displayPane, !isCustomPosition);
    }

    /**
     * Protected so subclasses can change how the visibility box governs the content table; this
     * version always enables the box and shows the table only while it is selected.
     */
    protected void checkBoxUse() {
        isLegendVisible.setEnabled(true);
        contentPane.setVisible(isLegendVisible.isSelected());
    }


    @Override
    public void populateBean(ShapeColumnChart chart) {
        ShapeColumnLegend ob = chart.getLegend();
        isLegendVisible.setSelected(ob.isVisible());
        positionPane.populate(ob.getPositionAttr());
        textAttrPane.populate(ob.getFont());
        layoutButton.setSelectedItem(ob.getLayout());
        backAndBorderPane.populate(ob.getGeneralInfo());
        displayPane.populateBean(ob.getDisplay());
        // Align and custom flag come from the position attribute just populated; for example, a
        // BOTTOM, non-custom legend shows the arrangement row and enables the display strategy.
        checkAllUse(ob.getPositionAttr().getAlign(), ob.getPositionAttr().isCustomPosition());
    }

    @Override
    public void updateBean(ShapeColumnChart chart) {
        ShapeColumnLegend ob = chart.getLegend();
        ob.setVisible(isLegendVisible.isSelected());
        ob.setLayout(layoutButton.getSelectedItem());
        // positionPane and backAndBorderPane write into attribute objects the legend already owns,
        // while font, layout and display are replaced through setters.
        positionPane.update(ob.getPositionAttr());
        ob.setFont(textAttrPane.updateFRFont());
        backAndBorderPane.update(ob.getGeneralInfo());
        ob.setDisplay(displayPane.updateBean());
    }

    public String title4PopupWindow() {
        return PaneTitleConstants.CHART_STYLE_LEGNED_TITLE;
    }
}
