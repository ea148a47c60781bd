/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.range.component;


/**
 * Sectioned ranges without a count field: one colour per range and a number field per boundary
 * (textFieldList, from the top boundary down).
 */
public class SectionIntervalConfigPaneWithOutNum extends javax.swing.JPanel {
    protected java.util.List<com.fr.design.gui.itextfield.UINumberField> textFieldList = new java.util.ArrayList<com.fr.design.gui.itextfield.UINumberField>();
    private final java.util.List<com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent> colorBoxList = new java.util.ArrayList<com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent>();
    private final javax.swing.JPanel rangePane = new javax.swing.JPanel(new java.awt.GridLayout(0, 3, 4, 4));

    /** Shows the ranges: each range's colour and its upper bound, then the last lower bound. */
    public void populateBean(com.fr.chart.chartglyph.MapHotAreaColor arg0) {
        textFieldList.clear();
        colorBoxList.clear();
        rangePane.removeAll();
        java.util.List<com.fr.chart.base.AreaColor> areas = arg0.getAreaColorList();
        for (int i = 0; i < areas.size(); i++) {
            com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent colorBox = new com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent(40);
            colorBox.setSelectObject(areas.get(i).getAreaColor());
            com.fr.design.gui.itextfield.UINumberField max = new com.fr.design.gui.itextfield.UINumberField();
            max.setValue(areas.get(i).getMaxNum());
            colorBoxList.add(colorBox);
            textFieldList.add(max);
            rangePane.add(colorBox);
            rangePane.add(max);
            rangePane.add(new javax.swing.JLabel());
        }
        if (!areas.isEmpty()) {
            com.fr.design.gui.itextfield.UINumberField min = new com.fr.design.gui.itextfield.UINumberField();
            min.setValue(areas.get(areas.size() - 1).getMinNum());
            textFieldList.add(min);
            rangePane.add(new javax.swing.JLabel());
            rangePane.add(min);
            rangePane.add(new javax.swing.JLabel());
        }
        rangePane.revalidate();
    }

    /** Writes the ranges back, bounds taken from getValueArray, colours from the colour boxes. */
    public void updateBean(com.fr.chart.chartglyph.MapHotAreaColor arg0) {
        int size = colorBoxList.size();
        com.fr.base.BaseFormula[] values = getValueArray(size);
        arg0.clearColor();
        for (int i = 0; i < size; i++) {
            arg0.addAreaColor(new com.fr.chart.base.AreaColor(values[i + 1], values[i], colorBoxList.get(i).getSelectObject()));
        }
    }

    /** The number in the boundary field at this index, from the top boundary down. */
    protected double getValue4Index(int index) {
        return textFieldList.get(index).getValue();
    }

    public SectionIntervalConfigPaneWithOutNum() {
        this(null);
    }

    public SectionIntervalConfigPaneWithOutNum(com.fr.design.gui.frpane.AbstractAttrNoScrollPane arg0) {
        super(new java.awt.BorderLayout());
        add(new javax.swing.JLabel(getNameOfSubRange()), java.awt.BorderLayout.NORTH);
        add(rangePane, java.awt.BorderLayout.CENTER);
    }

    /** The title of the ranges' row. */
    public String getNameOfSubRange() {
        return com.fr.design.i18n.Toolkit.i18nText("Fine-Design_Chart_Range");
    }

    /** The bounds of size ranges: size + 1 formulas, empty here. */
    protected com.fr.base.BaseFormula[] getValueArray(int size) {
        com.fr.base.BaseFormula[] values = new com.fr.base.BaseFormula[size + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = i < textFieldList.size() ? com.fr.base.BaseFormula.createFormulaBuilder().build(getValue4Index(i)) : new com.fr.base.BaseFormula("");
        }
        return values;
    }
}
