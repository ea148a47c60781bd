/*
 * Scroll pane that edits a shape column chart's ShapeColumnGraphic. It covers the column shape,
 * the color mode (an automatic color scheme or a custom two-stop gradient) and the style: fixed
 * column width and the series and category gaps. populateBean fills every widget and then matches
 * the series gap's enabled state to the fixed-width choice. updateBean writes the settings back
 * and creates the graphic if the chart has none. A user change to the width choice also updates
 * the series gap's enabled state through checkColumnWidth.
 */
package com.fr.plugin.wysiwyg.chart.designer.shapecolumn.style;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.style.background.gradient.FixedGradientBar;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnGraphic;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomNumberPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.UIButtonGroupPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.color.GroupColorPane;
import com.fr.plugin.wysiwyg.chart.type.ColumnShapeType;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * 柱形状 - 图形配置
 *
 */
public class ShapeColumnGraphicPane extends ExtendedScrollPane<ShapeColumnChart> {

    /**
     * Its items are the ColumnShapeType values, which lets updateBean cast the selection straight
     * to that type.
     */
    private UIComboBox shape;  // 柱形状

    private AutoCustomNumberPane fixedWidth;
    private UINumberDragPane categoryGap;
    private UINumberDragPane seriesGap;

    /**
     * false stands for the automatic color scheme and true for the custom gradient, matching the
     * graphic's customGradient flag.
     */
    private UIButtonGroupPane<Boolean> customGradientButtonGroupPane;
    private GroupColorPane groupColorPane;
    private FixedGradientBar fixedGradientBar;

    @Override
    protected JPanel createContentPane() {
        Component[][] components = {
                {createShapePane(), null},
                {createColorPane(), null},
                {createStylePane(), null}
        };
        return TableLayout4VanChartHelper.createGapTableLayoutPane(components);
    }

    // 图形
    private JPanel createShapePane() {
        // The combo holds this array, so the shape type set in populateBean is selected only if it
        // matches one of these items.
        ColumnShapeType[] types = ColumnShapeType.getTypes();
        this.shape = new UIComboBox(types);

        JPanel shapePane = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Design_Chart_Shape"), shape);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Basic_Background_Pattern"), shapePane);
    }

    private JPanel createColorPane() {
        this.groupColorPane = new GroupColorPane();
        this.fixedGradientBar = new FixedGradientBar(4, 130);

        // Labels, values and panels are paired by index: Automatic, false and the color scheme
        // pane; then Custom, true and the gradient bar.
        this.customGradientButtonGroupPane = new UIButtonGroupPane<>(
                Toolkit.i18nText("Fine-Plugin_Design_Chart_Gradient_Style"),
                new String[]{Toolkit.i18nText("Fine-Design_Chart_Automatic"), Toolkit.i18nText("Fine-Design_Chart_Custom")},
                new Boolean[]{false, true},
                new JPanel[]{
                        TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Plugin_Design_Chart_Match_Color_Scheme"), this.groupColorPane),
                        TableLayout4VanChartHelper.createGapTableLayoutPane("", this.fixedGradientBar)
                });
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Color"), this.customGradientButtonGroupPane);
    }

    // 样式
    private JPanel createStylePane() {
        // The auto option is labelled Yes and the custom option No.
        fixedWidth = new AutoCustomNumberPane(Toolkit.i18nText("Fine-Design_Chart_Fixed_Column_Width")) {
            @Override
            protected String autoString() {
                return Toolkit.i18nText("Fine-Design_Chart_YES");
            }

            @Override
            protected String customString() {
                return Toolkit.i18nText("Fine-Design_Chart_NO");
            }

            @Override
            protected boolean visibleCustomPane(int selectIndex) {
                // The number input is visible only when selection index 0 is chosen.
                return selectIndex == 0;
            }

            // After the base handling, every width-choice change also updates whether the series
            // gap can be edited.
            @Override
            protected void checkUserChange(int selectIndex) {
                super.checkUserChange(selectIndex);
                ShapeColumnGraphicPane.this.checkColumnWidth(selectIndex);
            }
        };

        // The series gap accepts -100 to 100, while the category gap accepts only 0 to 100.
        this.seriesGap = new UINumberDragPane(-100.0D, 100.0D);
        this.categoryGap = new UINumberDragPane(0.0D, 100.0D);

        Component[][] centerComponents = new Component[][]{
                {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Gap_Series")), this.seriesGap},
                {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Gap_Category")), this.categoryGap}
        };
        JPanel interiorPane = TableLayout4VanChartHelper.createGapTableLayoutPane(centerComponents);

        JPanel stylePane = new JPanel(new BorderLayout(0, 4));
        stylePane.add(fixedWidth, BorderLayout.NORTH);
        stylePane.add(interiorPane, BorderLayout.CENTER);

        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Widget_Style"), stylePane);
    }

    // 仅在不固定柱宽时启用系列间隔
    private void checkColumnWidth(int selectIndex) {
        // Index 1 enables the series gap; index 0, or any other index, disables it.
        this.seriesGap.setEnabled(selectIndex == 1);
    }

    @Override
    public void populateBean(ShapeColumnChart ob) {
        ShapeColumnGraphic graphic = ob.getGraphic();

        // A missing graphic is replaced by a default one for display only; updateBean is what
        // attaches one to the chart.
        if (graphic == null) {
            graphic = new ShapeColumnGraphic();
        }

        shape.setSelectedItem(graphic.getShapeType());

        customGradientButtonGroupPane.populate(graphic.isCustomGradient());

        // Both the gradient stops and the color scheme are loaded whatever the mode, so either
        // panel shows stored values when the user switches.
        fixedGradientBar.getSelectColorPointBtnP1().setColorInner(graphic.getStartColor());
        fixedGradientBar.getSelectColorPointBtnP2().setColorInner(graphic.getEndColor());

        groupColorPane.populate(graphic.getColorInfoAttr());

        fixedWidth.populateBean(graphic.getFixedWidth());
        seriesGap.populateBean(graphic.getSeriesGap());
        categoryGap.populateBean(graphic.getCategoryGap());
        // Brings the series gap's enabled state in line with the loaded width choice instead of
        // whatever the user last selected.
        checkColumnWidth(fixedWidth.getSelectIndex());
    }

    @Override
    public void updateBean(ShapeColumnChart ob) {
        ShapeColumnGraphic graphic = ob.getGraphic();

        if (graphic == null) {
            graphic = new ShapeColumnGraphic();
            ob.setGraphic(graphic);
        }

        // The cast holds because the combo was built only from ColumnShapeType values.
        graphic.setShapeType((ColumnShapeType)shape.getSelectedItem());

        graphic.setCustomGradient(customGradientButtonGroupPane.update());

        // Only the active mode's colors are written, so the inactive mode keeps the values the
        // graphic already had.
        if (graphic.isCustomGradient()) {
            graphic.setStartColor(fixedGradientBar.getSelectColorPointBtnP1().getColorInner());
            graphic.setEndColor(fixedGradientBar.getSelectColorPointBtnP2().getColorInner());
        } else {
            graphic.setColorInfoAttr(groupColorPane.update());
        }

        // Width and both gaps are written even while the series gap is disabled.
        graphic.setFixedWidth(fixedWidth.updateBean());
        graphic.setSeriesGap(seriesGap.updateBean());
        graphic.setCategoryGap(categoryGap.updateBean());
    }

    @Override
    protected String title4PopupWindow() {
        // Title shown for this pane in the popup window.
        return Toolkit.i18nText("FR-Plugin_Design_Graphics");
    }
}
