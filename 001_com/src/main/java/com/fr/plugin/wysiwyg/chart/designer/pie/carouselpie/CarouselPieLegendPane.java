/*
 * Edits the carousel pie's legend. A visibility checkbox sits above a content pane holding
 * position and arrangement, font, background and border, and a display strategy that either limits
 * the legend's area or leaves it unlimited. A position change drives two dependent controls. The
 * display strategy is disabled when the position is custom, and the flow/aligned arrangement row
 * is shown only for top or bottom alignment without a custom position. populateBean loads the
 * chart's legend and then calls checkAllUse so visibility and enabled states match the loaded
 * values; updateBean writes every control back to the legend.
 */
package com.fr.plugin.wysiwyg.chart.designer.pie.carouselpie;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icheckbox.UICheckBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayout;
import com.fr.design.mainframe.chart.PaneTitleConstants;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;
import com.fr.design.utils.gui.GUICoreUtils;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.PositionPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomNumberPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.back.BackAndBorderPane;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieChart;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieLegend;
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

public class CarouselPieLegendPane extends ExtendedScrollPane<CarouselPieChart> {
    private UICheckBox isLegendVisible;
    /**
     * Holds everything below the checkbox and is hidden as a whole when the checkbox is cleared.
     */
    private JPanel contentPane;
    private PositionPane positionPane;
    private JPanel layoutPane;
    private UIButtonGroup<LegendLayoutType> layoutButton;
    private ChartTextAttrPane textAttrPane;
    private BackAndBorderPane backAndBorderPane;
    /**
     * Index 0 means "limit" and reveals the maximum-proportion spinner; index 1 means "not limit".
     */
    private AutoCustomNumberPane displayPane;

    @Override
    protected JPanel createContentPane() {
        isLegendVisible = new UICheckBox(Toolkit.i18nText("Fine-Design_Chart_Legend_Visible"));
        // Built here so the checkbox listener below has a pane to show or hide when clicked.
        contentPane = createLegendPane();
        isLegendVisible.addActionListener(new ActionListener() {
            @Override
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
        Component[][] components = new Component[][]{
                new Component[]{createPositionPane(), null},
                new Component[]{createFontPane(), null},
                new Component[]{createBackAndBorderPane(), null},
                new Component[]{createDisplayPane(), null},
        };
        return TableLayout4VanChartHelper.createTableLayoutPane(components);
    }

    private JPanel createPositionPane() {
        // fire is extended so that each position change, after the base handling, also updates the
        // display strategy and the arrangement row.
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
        layoutButton = new UIButtonGroup<>(
                new String[]{
                        Toolkit.i18nText("Fine-Plugin_Design_Chart_Layout_Flow"),
                        Toolkit.i18nText("Fine-Plugin_Design_Chart_Layout_Aligned")
                },
                new LegendLayoutType[]{LegendLayoutType.FLOW, LegendLayoutType.ALIGNED}
        );

        double p = TableLayout.PREFERRED;
        double f = TableLayout.FILL;
        double width = 155;
        // An empty first row acts as spacing above the arrangement buttons.
        Component[][] components = new Component[][]{
                new Component[]{null, null},
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Plugin_Design_Chart_Arrange")), layoutButton}
        };
        return TableLayout4VanChartHelper.createGapTableLayoutPane(components, new double[]{p, p}, new double[]{f, width});
    }

    protected void checkLayoutPaneVisible(Align align, boolean customPosition) {
        layoutPane.setVisible(isVisibleLayoutPane(align, customPosition));
    }

    protected boolean isVisibleLayoutPane(Align align, boolean customPosition) {
        // A custom position hides the arrangement row whatever the alignment. Otherwise only top
        // or bottom alignment shows it; for example, LEFT with customPosition false returns false.
        if (customPosition) {
            return false;
        } else {
            return align == Align.TOP || align == Align.BOTTOM;
        }
    }

    private JPanel createFontPane() {
        textAttrPane = new ChartTextAttrPane();
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Widget_Style"), textAttrPane);
    }

    private JPanel createBackAndBorderPane() {
        backAndBorderPane = new BackAndBorderPane(
                new VanChartBackgroundWithOutImagePane(),
                new VanChartBorderWithRadiusPane()
        );
        return backAndBorderPane;
    }

    private JPanel createDisplayPane() {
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
                // This is the reverse of the radius editor in the graphic settings: the number
                // field is visible for the first choice (limit), index 0.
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
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(displayPane, BorderLayout.CENTER);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Display_Strategy"), panel);
    }

    /**
     * Re-applies all three dependent states in one pass and repaints. populateBean calls it after
     * loading values, since setting those values is not a user action.
     */
    protected void checkAllUse(Align align, boolean customPosition) {
        checkBoxUse();
        checkDisplayStrategyUse(customPosition);
        checkLayoutPaneVisible(align, customPosition);
        repaint();
    }

    private void checkDisplayStrategyUse(boolean customPosition) {
        // Enables or disables the whole display-strategy pane at once, disabling it when the
        // legend is custom-positioned.
        GUICoreUtils.setEnabled(displayPane, !customPosition);
    }

    protected void checkBoxUse() {
        // Re-enables the checkbox each time this runs, so it stays usable whatever state was
        // applied before.
        isLegendVisible.setEnabled(true);

        contentPane.setVisible(isLegendVisible.isSelected());
    }

    @Override
    public void populateBean(CarouselPieChart chart) {
        CarouselPieLegend ob = chart.getLegend();

        isLegendVisible.setSelected(ob.isVisible());
        positionPane.populate(ob.getPositionAttr());
        textAttrPane.populate(ob.getFont());
        layoutButton.setSelectedItem(ob.getLayout());
        backAndBorderPane.populate(ob.getGeneralInfo());
        displayPane.populateBean(ob.getDisplay());
        // Runs after every value is loaded, so the dependent states read the loaded alignment and
        // custom-position flag.
        checkAllUse(ob.getPositionAttr().getAlign(), ob.getPositionAttr().isCustomPosition());
    }

    @Override
    public void updateBean(CarouselPieChart chart) {
        CarouselPieLegend ob = chart.getLegend();

        ob.setVisible(isLegendVisible.isSelected());
        // The arrangement is saved even while its row is hidden, so the stored choice is kept when
        // the position is custom or not top/bottom.
        ob.setLayout(layoutButton.getSelectedItem());
        positionPane.update(ob.getPositionAttr());
        ob.setFont(textAttrPane.updateFRFont());
        backAndBorderPane.update(ob.getGeneralInfo());
        ob.setDisplay(displayPane.updateBean());
    }

    @Override
    public String title4PopupWindow() {
        return PaneTitleConstants.CHART_STYLE_LEGNED_TITLE;
    }

}
