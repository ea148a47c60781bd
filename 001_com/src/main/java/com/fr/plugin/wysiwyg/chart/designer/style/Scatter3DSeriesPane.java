/*
 * Edits the series style of a 3D scatter-on-globe chart: symbol type, minimum and maximum symbol
 * diameter, border width and border colour, plus the opacity and blend-mode rows handed in by the
 * caller. The widgets are created in northComponents, so populateBean and updateBean work only
 * after it has run. Both bean methods go through the chart's Scatter3DSeries and then call the
 * base class's populate or update for the shared fields.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent;
import com.fr.plugin.wysiwyg.chart.attr.Scatter3DSeries;
import com.fr.plugin.wysiwyg.chart.globe.scatter3D.Scatter3DOnGlobeChart;
import com.fr.plugin.wysiwyg.chart.type.Symbol;

import java.awt.Component;

/**
 * 3D散点地图系列数据项样式设置界面
 *
 */
public class Scatter3DSeriesPane extends AbstractItemStylePane<Scatter3DOnGlobeChart> {

    private UIComboBox symbol;
    private UISpinner minSymbolSize;
    private UISpinner maxSymbolSize;
    private UISpinner borderWidth;
    private ColorSelectBoxWithOutTransparent borderColor;

    @Override
    protected Component[][] northComponents(Component[] opacity, Component[] blendMode) {
        symbol = new UIComboBox(Symbol.getTypes());
        // Both diameters start at 1.0 and step by 1.0. Nothing here keeps the minimum below the
        // maximum.
        minSymbolSize = new UISpinner(1.0, Double.MAX_VALUE, 1.0);
        maxSymbolSize = new UISpinner(1.0, Double.MAX_VALUE, 1.0);
        // Border width, unlike the diameters, may go down to 0.0 and starts there.
        borderWidth = new UISpinner(0.0, Double.MAX_VALUE, 1.0, 0.0);
        borderColor = new ColorSelectBoxWithOutTransparent(100);
        // Opacity is placed after the diameter rows, and blend mode comes last.
        return new Component[][]{
            {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Symbol")), symbol},
            {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Min_Diameter")), minSymbolSize},
            {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Max_Diameter")), maxSymbolSize},
            opacity,
            {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Border_Width")), borderWidth},
            {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Border_Color")), borderColor},
            blendMode
        };
    }

    @Override
    public void populateBean(Scatter3DOnGlobeChart ob) {
        Scatter3DSeries scatter3DSeries = ob.getSeries();
        symbol.setSelectedItem(scatter3DSeries.getSymbol());
        minSymbolSize.setValue(scatter3DSeries.getMinSymbolSize());
        maxSymbolSize.setValue(scatter3DSeries.getMaxSymbolSize());
        borderWidth.setValue(scatter3DSeries.getBorderWidth());
        borderColor.setSelectObject(scatter3DSeries.getBorderColor());
        populate(scatter3DSeries);
    }

    @Override
    public void updateBean(Scatter3DOnGlobeChart ob) {
        Scatter3DSeries series = ob.getSeries();
        // The symbol is read back by position in Symbol.getTypes(), the same array the combo box
        // was built from, so the combo order and that array must stay aligned. populateBean
        // selects by item instead.
        series.setSymbol(Symbol.getTypes()[symbol.getSelectedIndex()]);
        series.setMinSymbolSize(minSymbolSize.getValue());
        series.setMaxSymbolSize(maxSymbolSize.getValue());
        series.setBorderWidth(borderWidth.getValue());
        series.setBorderColor(borderColor.getSelectObject());
        update(series);
    }
}
