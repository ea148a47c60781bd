/*
 * Edits the graphic settings of the carousel bar chart: the theme colour, the row gap as a
 * percentage, the page count and an optional fixed column size in pixels. createContentPane builds
 * every control, so it must run before populateBean or updateBean. Those two methods read and
 * write the CarouselBarGraphic held by the chart. The column size uses an auto/custom pane whose
 * pixel field and "px" label are shown or hidden together through check.
 */
package com.fr.plugin.wysiwyg.chart.designer.carouselbar;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayout;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.column.carouselbar.CarouselBarChart;
import com.fr.plugin.wysiwyg.chart.column.carouselbar.CarouselBarGraphic;
import com.fr.plugin.wysiwyg.chart.designer.BigScreenUIUtils;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomNumberDragPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class CarouselBarGraphicPane extends ExtendedScrollPane<CarouselBarChart> {
    private ColorSelectBoxWithOutTransparent mainColor;

    private UISpinner pageCount;

    /**
     * The gap is kept as an int on the graphic but edited here as a double.
     */
    protected UINumberDragPane rowGap;

    private AutoCustomNumberDragPane columnSize;

    @Override
    public void populateBean(CarouselBarChart ob) {
        CarouselBarGraphic graphic = ob.getGraphic();
        mainColor.setSelectObject(graphic.getMainColor());
        pageCount.setValue(graphic.getPageCount());
        // The stored int is widened for the drag pane.
        rowGap.populateBean((double) graphic.getGap());
        columnSize.populateBean(graphic.getSize());
    }

    @Override
    public void updateBean(CarouselBarChart ob) {
        CarouselBarGraphic graphic = ob.getGraphic();
        graphic.setMainColor(mainColor.getSelectObject());
        // The spinner value is cast to int, so any fraction is dropped.
        graphic.setPageCount((int) pageCount.getValue());
        graphic.setSize(columnSize.updateBean());
        // Casting truncates the dragged value. For example, 12.7 is stored as 12.
        graphic.setGap((int) rowGap.updateBean().doubleValue());
    }


    @Override
    protected JPanel createContentPane() {
        // Two stacked expandable sections, each in the first column with the second left empty.
        Component[][] components = {
                {createMainColorPane(), null},
                {createStylePane(), null}
        };
        return TableLayout4VanChartHelper.createTableLayoutPane(components);
    }

    private JPanel createMainColorPane() {
        mainColor = new ColorSelectBoxWithOutTransparent(100);
        Component[][] components = {
                {null, null},
                {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Theme_Color")), mainColor},
                {null, null}
        };
        JPanel content = TableLayout4VanChartHelper.createGapTableLayoutPane(components);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Color"), content);
    }

    private JPanel createStylePane() {
        pageCount = new UISpinner(1, 1000, 1, 5);
        // The row gap is dragged between 1 and 100 and shown with a "%" suffix.
        rowGap = new UINumberDragPane(1, 100);
        Component[][] components = {
                {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Row_Gap")), BigScreenUIUtils.customSuffixComponentPane(rowGap, "% ")},
        {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Page_Count")), pageCount}
        };

        JPanel content = TableLayout4VanChartHelper.createGapTableLayoutPane(components);

        // An anonymous subclass whose button texts are Yes and No. It builds its own layout in
        // addContentPane.
        columnSize = new AutoCustomNumberDragPane(Toolkit.i18nText("FR-Plugin_Design_Fixed_Column_Size")) {

            // Assigned in addContentPane and read by check, so check depends on addContentPane
            // having run.
            JPanel panel;
            @Override
            protected String autoString() {
                return Toolkit.i18nText("Fine-Design_Chart_YES");
            }

            @Override
            protected String customString() {
                return Toolkit.i18nText("Fine-Design_Chart_NO");
            }

            @Override
            protected void check(JComponent c, boolean isEnable) {
                // Hides or shows the whole pixel row, label included, instead of only disabling
                // the field.
                panel.setVisible(isEnable);
            }

            @Override
            protected boolean visibleCustomPane(int selectIndex) {
                // Only selection index 0 makes the custom pixel field visible.
                return selectIndex == 0;
            }

            @Override
            protected UINumberDragPane createCustomPane() {
                // The fixed column size is dragged between 1 and 100 pixels.
                return new UINumberDragPane(1, 100);
            }

            @Override
            protected void addContentPane(UILabel leftAlignLabel, UIButtonGroup<Integer> autoCustom) {
                double fillSize = TableLayout.FILL;
                double preferredSize = TableLayout.PREFERRED;
                // The first column fills the remaining width, and the second, holding the buttons
                // and the pixel field, is fixed at 155.
                double customWidth = 155;
                double[] customColumnSize = new double[]{
                        fillSize,
                        customWidth
                };
                // Two rows of preferred height, then a 6-pixel spacer row below the pixel field.
                double[] rowSize = {
                        preferredSize,
                        preferredSize,
                        6
                };
                panel = new JPanel(new BorderLayout(10, 0));
                panel.add(getCustomPane(), BorderLayout.CENTER);
                panel.add(new UILabel("px"), BorderLayout.EAST);

                Component[][] customComponent = new Component[][]{
                        new Component[]{leftAlignLabel, autoCustom},
                        new Component[]{null, panel},
                        new Component[]{null, null}
                };

                JPanel customPanel = TableLayoutHelper.createTableLayoutPane(customComponent, rowSize, customColumnSize);
                // Replaces this pane's layout so that the table built here is its only content.
                this.setLayout(new BorderLayout(10, 0));
                this.add(customPanel, BorderLayout.CENTER);
            }
        };

        // The column size sits above the row gap and page count rows.
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(columnSize, BorderLayout.NORTH);
        panel.add(content, BorderLayout.CENTER);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Widget_Style"), panel);
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("FR-Plugin_Design_Graphics");
    }
}
