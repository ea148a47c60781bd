/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.range.component;


/** A sectioned legend's settings: its main colour and number of ranges, laid out by {@link #getUpControlPane}. */
public class SectionIntervalConfigPane extends javax.swing.JPanel {
    private static final int MAX_AREA = 6;

    private final com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent mainColorBox = new com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent(100);
    private final com.fr.design.gui.frpane.UINumberDragPane areaNumberPane = new com.fr.design.gui.frpane.UINumberDragPane(1, MAX_AREA);
    private com.fr.design.gui.frpane.AbstractAttrNoScrollPane parent;

    public void populateBean(com.fr.chart.chartglyph.MapHotAreaColor arg0) {
        mainColorBox.setSelectObject(arg0.getMainColor());
        areaNumberPane.populateBean(arg0.getAreaNumber());
    }

    public void updateBean(com.fr.chart.chartglyph.MapHotAreaColor arg0) {
        if (mainColorBox.getSelectObject() != null) {
            arg0.setMainColor(mainColorBox.getSelectObject());
        }
        arg0.setAreaNumber((int) areaNumberPane.updateBean().doubleValue());
    }

    public SectionIntervalConfigPane() {
        this(null);
    }

    public SectionIntervalConfigPane(com.fr.design.gui.frpane.AbstractAttrNoScrollPane arg0) {
        this.parent = arg0;
        setLayout(new java.awt.BorderLayout());
        add(getUpControlPane(new java.awt.Component[][]{
                {new javax.swing.JLabel("Color"), mainColorBox},
                {new javax.swing.JLabel("Ranges"), areaNumberPane}
        }), java.awt.BorderLayout.CENTER);
    }

    protected double[] getRowSIze() {
        return new double[]{com.fr.design.layout.TableLayout.PREFERRED, com.fr.design.layout.TableLayout.PREFERRED};
    }

    protected javax.swing.JPanel getUpControlPane(java.awt.Component[][] components) {
        return com.fr.van.chart.designer.TableLayout4VanChartHelper.createGapTableLayoutPane(components, getRowSIze(),
                new double[]{com.fr.design.layout.TableLayout.PREFERRED, com.fr.design.layout.TableLayout.FILL});
    }
}
