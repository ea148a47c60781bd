/*
 * Edits the colour and style settings of an arc column chart's ArcColumnGraphics in two expandable
 * sections stacked in a table layout. The colour section offers a DEFAULT, AUTO or CUSTOM colour
 * type and, depending on that choice, shows either a gradient bar or a match-colour box. The style
 * section holds the category gap and the inner-radius proportion. populateBean loads every control
 * from the chart and re-runs the visibility check. updateBean writes every control back, including
 * the hidden one, so both the gradient and the match colour are kept whichever type is selected.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.attr.ArcColumnGraphics;
import com.fr.plugin.wysiwyg.chart.column.arccolumn.ArcColumnChart;
import com.fr.plugin.wysiwyg.chart.type.ColorType;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.range.component.LegendGradientBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ArcColumnGraphicsPane extends ExtendedScrollPane<ArcColumnChart> {

    /**
     * The combo box is built from this array, so it fixes both the choices and their order;
     * updateBean casts the selection back to ColorType on that basis.
     */
    private static final ColorType[] TYPES = new ColorType[]{
            ColorType.DEFAULT,
            ColorType.AUTO,
            ColorType.CUSTOM
    };

    private UIComboBox colorType;
    private LegendGradientBar gradientBar;
    private ColorSelectBoxWithOutTransparent matchColors;
    private JPanel colorTypePanel;
    private JPanel gradientBarPanel;
    private JPanel matchColorsPanel;
    private UINumberDragPane categoryGap;
    private UINumberDragPane innerProportion;

    @Override
    protected JPanel createContentPane() {
        Component[][] components = createComponents();
        // one preferred-height row per component row
        double[] rowSize = new double[components.length];
        Arrays.fill(rowSize, -2);
        // Column -1 is TableLayout's fill size and takes the remaining width; the second column is
        // a fixed 155 pixels and is empty in every row createComponents returns.
        return TableLayoutHelper.createTableLayoutPane(
                components,
                rowSize,
                new double[]{-1, 155}
        );
    }

    /**
     * Protected so a subclass can add or reorder sections; createContentPane sizes one row per
     * returned row, so the two rows here give rowSize {-2, -2}.
     */
    protected Component[][] createComponents() {
        return new Component[][]{
                {createColorPane(), null},
                {createStylePane(), null}
        };
    }

    private JPanel createColorPane() {
        colorType = new UIComboBox(TYPES);
        gradientBar = new LegendGradientBar();
        matchColors = new ColorSelectBoxWithOutTransparent(100);

        // All three sub-panels share these sizes: a blank spacer row above the label row, a
        // 60-pixel label column and a 155-pixel control column. The gradient bar has no label, so
        // it lines up under the other controls.
        double[] rowSize = new double[]{-2, -2};
        double[] columnSize = new double[]{60, 155};
        Component[][] typeComponents = new Component[][]{
                {null, null},
                {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Style")), colorType}
        };
        Component[][] gradientComponents = new Component[][]{
                {null, null},
                {null, gradientBar}
        };
        Component[][] matchComponents = new Component[][]{
                {null, null},
                {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Color_Match")), matchColors}
        };

        colorTypePanel = TableLayoutHelper.createTableLayoutPane(typeComponents, rowSize, columnSize);
        gradientBarPanel = TableLayoutHelper.createTableLayoutPane(gradientComponents, rowSize, columnSize);
        matchColorsPanel = TableLayoutHelper.createTableLayoutPane(matchComponents, rowSize, columnSize);

        colorType.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                checkVisible();
            }
        });

        JPanel pane = new JPanel(new BorderLayout(0, 4));
        pane.add(colorTypePanel, BorderLayout.NORTH);
        pane.add(gradientBarPanel, BorderLayout.CENTER);
        pane.add(matchColorsPanel, BorderLayout.SOUTH);
        pane.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 8));

        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Color"), pane);
    }

    /**
     * Shows the gradient bar only for CUSTOM and the match-colour box for DEFAULT and AUTO, so
     * exactly one of the two lower panels is visible at a time.
     */
    private void checkVisible() {
        gradientBarPanel.setVisible(colorType.getSelectedItem() == ColorType.CUSTOM);
        matchColorsPanel.setVisible(colorType.getSelectedItem() != ColorType.CUSTOM);
    }

    private JPanel createStylePane() {
        // Both range from 0 to 100 in steps of 1.
        categoryGap = new UINumberDragPane(0, 100, 1);
        innerProportion = new UINumberDragPane(0, 100, 1);

        double[] columnSize = new double[]{60, 155};
        double[] rowSize = new double[]{-2, -2, -2, -2};
        Component[][] components = new Component[][]{
                {null, null},
                {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Gap_Category")), categoryGap},
                {null, null},
                {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Inner_Radius")), innerProportion}
        };

        JPanel stylePane = TableLayoutHelper.createTableLayoutPane(components, rowSize, columnSize);

        JPanel pane = new JPanel(new BorderLayout(0, 4));
        pane.add(stylePane, BorderLayout.CENTER);
        pane.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 8));

        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Basic_Style"), pane);
    }

    @Override
    public void populateBean(ArcColumnChart ob) {
        ArcColumnGraphics arcColumnGraphics = ob.getArcColumnGraphics();
        colorType.setSelectedItem(arcColumnGraphics.getColorType());
        gradientBar.populate(arcColumnGraphics.getGradientBar());
        matchColors.setSelectObject(arcColumnGraphics.getMatchColor());
        categoryGap.populateBean(arcColumnGraphics.getCategoryGap());
        innerProportion.populateBean(arcColumnGraphics.getInnerRProportion());

        // Visibility is set explicitly after loading, so it matches the loaded colour type without
        // depending on the combo box listener.
        checkVisible();
        repaint();
    }

    @Override
    public void updateBean(ArcColumnChart ob) {
        ArcColumnGraphics arcColumnGraphics = ob.getArcColumnGraphics();
        arcColumnGraphics.setColorType((ColorType) colorType.getSelectedItem());
        gradientBar.update(arcColumnGraphics.getGradientBar());
        arcColumnGraphics.setMatchColor(matchColors.getSelectObject());
        // intValue drops any fraction from the drag pane's number, so 42.7 would be stored as 42.
        arcColumnGraphics.setCategoryGap(categoryGap.updateBean().intValue());
        arcColumnGraphics.setInnerRProportion(innerProportion.updateBean().intValue());
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("FR-Plugin_Design_Graphics");
    }
}
