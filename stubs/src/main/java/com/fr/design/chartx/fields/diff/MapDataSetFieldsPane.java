/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.fields.diff;


/** A map's data set fields: the subclass's north pane, then one labelled row per field component. */
public class MapDataSetFieldsPane<T> extends javax.swing.JPanel {
    public MapDataSetFieldsPane() {
        super(new java.awt.BorderLayout());
        javax.swing.JPanel north = createNorthPane();
        if (north != null) {
            add(north, java.awt.BorderLayout.NORTH);
        }
        String[] labels = fieldLabels();
        java.awt.Component[] components = fieldComponents();
        if (labels != null && components != null) {
            java.awt.Component[][] rows = new java.awt.Component[Math.min(labels.length, components.length)][];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = new java.awt.Component[]{new javax.swing.JLabel(labels[i]), components[i]};
            }
            add(com.fr.design.layout.TableLayoutHelper.createGapTableLayoutPane(rows, null,
                    new double[]{com.fr.design.layout.TableLayout.PREFERRED, com.fr.design.layout.TableLayout.FILL}, 4, 4), java.awt.BorderLayout.CENTER);
        }
    }

    protected javax.swing.JPanel createNorthPane() {
        return null;
    }

    protected String[] fieldLabels() {
        return null;
    }

    /** The field choosers, one per label; the combo boxes unless a subclass places others. */
    protected java.awt.Component[] fieldComponents() {
        return filedComboBoxes();
    }

    protected com.fr.design.gui.icombobox.UIComboBox[] filedComboBoxes() {
        return null;
    }

    /** Wraps an area field combo box for the area/longitude-latitude pane; subclasses place it. */
    public javax.swing.JPanel createAreaPanel(com.fr.design.gui.icombobox.UIComboBox areaBox) {
        javax.swing.JPanel pane = new javax.swing.JPanel(new java.awt.BorderLayout());
        pane.add(areaBox, java.awt.BorderLayout.CENTER);
        return pane;
    }

    public void populateBean(T ob) {
    }

    public T updateBean() {
        return null;
    }

    public void populateSeriesValuePane(Object arg0) {
    }

    public void updateSeriesValuePane(Object arg0) {
    }
}
