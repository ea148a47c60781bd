/*
 * Edits the graphics style of a slide-show map chart: shape, size, opacity and theme colour, all
 * stored in the chart's SlideShowMapGraphics. createContentPane builds the widgets through
 * createGraphicsContentPane and puts the resulting collapsible section into a one-column table.
 * populateBean copies model values into the widgets and updateBean writes them back. Both rely on
 * the widgets already having been built by createContentPane.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayout;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.attr.SlideShowMapGraphics;
import com.fr.plugin.wysiwyg.chart.designer.comps.color.SimpleColorComboBox;
import com.fr.plugin.wysiwyg.chart.map.slideshowmap.SlideShowMapChart;
import com.fr.plugin.wysiwyg.chart.type.Shape;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

public class SlideShowMapGraphicsPane extends ExtendedScrollPane<SlideShowMapChart> {

    private UIComboBox shape;
    private UISpinner graphicsSize;
    private UINumberDragPane opacity;
    private SimpleColorComboBox colorComboBox;

    @Override
    protected JPanel createContentPane() {
        JPanel mapGraphicsPane = createGraphicsContentPane();
        double preferred = TableLayout.PREFERRED;
        double fill = TableLayout.FILL;
        // There is a single fill column, and the section occupies its only row of components.
        double[] columnSize = {fill};
        double[] rowSize = {preferred, preferred};

        Component[][] components = new Component[][]{
                {mapGraphicsPane},
        };
        return TableLayoutHelper.createTableLayoutPane(components, rowSize, columnSize);
    }

    private JPanel createGraphicsContentPane() {
        shape = new UIComboBox(Shape.getTypes());
        // Size runs from 0 to 10 in steps of 1 and starts at 0. Opacity is a 0..100 drag pane.
        graphicsSize = new UISpinner(0, 10, 1, 0);
        opacity = new UINumberDragPane(0, 100);
        colorComboBox = new SimpleColorComboBox();

        Component[][] components = new Component[][]{
          {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Graphics_Shape")), shape},
          {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Graphics_Size")), graphicsSize},
          {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Alpha")), opacity},
          {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Theme_Color")), colorComboBox},
        };
        JPanel content = TableLayout4VanChartHelper.createGapTableLayoutPane(components);
        JPanel contentPane = new JPanel(new BorderLayout(0, 4));
        contentPane.add(content);
        // The rows are wrapped in a collapsible section that has a gap above its title.
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Style_Name"), contentPane);
    }

    @Override
    public void populateBean(SlideShowMapChart ob) {
        SlideShowMapGraphics slideShowMapGraphics = ob.getSlideShowMapGraphics();
        // The shape is selected by matching the item, while updateBean reads it back by index.
        shape.setSelectedItem(slideShowMapGraphics.getShape());
        graphicsSize.setValue(slideShowMapGraphics.getGraphicsSize());
        opacity.populateBean(slideShowMapGraphics.getOpacity());
        colorComboBox.setSelectedItem(slideShowMapGraphics.getThemeColor());
    }

    @Override
    public void updateBean(SlideShowMapChart ob) {
        SlideShowMapGraphics slideShowMapGraphics = ob.getSlideShowMapGraphics();
        // The shape is resolved through the selected index in Shape.getTypes(), the array the
        // combo box was built from, so the two must keep the same order.
        slideShowMapGraphics.setShape(Shape.getTypes()[shape.getSelectedIndex()]);
        slideShowMapGraphics.setGraphicsSize(graphicsSize.getValue());
        slideShowMapGraphics.setOpacity(opacity.updateBean());
        // getSelectedItem returns Object, so the cast to Color assumes the combo box holds only
        // colours.
        slideShowMapGraphics.setThemeColor((Color)colorComboBox.getSelectedItem());
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("FR-Plugin_Design_Graphics");
    }
}
