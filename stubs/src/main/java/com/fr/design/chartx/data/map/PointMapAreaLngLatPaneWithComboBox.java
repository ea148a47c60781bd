/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.data.map;


/**
 * The place of a point map's points: by an area name field, or by longitude and latitude fields,
 * each chosen in a combo box of the data set's fields.
 */
public class PointMapAreaLngLatPaneWithComboBox extends javax.swing.JPanel {
    private static final String AREA = "Area";
    private static final String LNG_LAT = "LngLat";

    private final javax.swing.JComboBox<String> typeBox = new javax.swing.JComboBox<String>(new String[]{AREA, LNG_LAT});
    private final com.fr.design.gui.icombobox.UIComboBox area = new com.fr.design.gui.icombobox.UIComboBox();
    private final com.fr.design.gui.icombobox.UIComboBox lng = new com.fr.design.gui.icombobox.UIComboBox();
    private final com.fr.design.gui.icombobox.UIComboBox lat = new com.fr.design.gui.icombobox.UIComboBox();

    public PointMapAreaLngLatPaneWithComboBox() {
        this(null);
    }

    /** The parent, when a map data pane, wraps the area combo box (createAreaPanel). */
    public PointMapAreaLngLatPaneWithComboBox(Object arg0) {
        super(new java.awt.BorderLayout());
        final java.awt.CardLayout cards = new java.awt.CardLayout();
        final javax.swing.JPanel cardPane = new javax.swing.JPanel(cards);
        cardPane.add(LineMapAreaLngLatPaneWithComboBox.areaPanel(arg0, area), AREA);
        cardPane.add(com.fr.design.layout.TableLayoutHelper.createGapTableLayoutPane(new java.awt.Component[][]{
                {new javax.swing.JLabel("Lng"), lng},
                {new javax.swing.JLabel("Lat"), lat}
        }, null, new double[]{com.fr.design.layout.TableLayout.PREFERRED, com.fr.design.layout.TableLayout.FILL}, 4, 4), LNG_LAT);
        typeBox.addActionListener(e -> cards.show(cardPane, (String) typeBox.getSelectedItem()));
        add(typeBox, java.awt.BorderLayout.NORTH);
        add(cardPane, java.awt.BorderLayout.CENTER);
    }

    /** All the field combo boxes, for the data pane to fill with the data set's fields. */
    public com.fr.design.gui.icombobox.UIComboBox[] allFieldComboBox() {
        return new com.fr.design.gui.icombobox.UIComboBox[]{area, lng, lat};
    }

    public void populate(com.fr.chartx.data.field.diff.PointMapColumnFieldCollection arg0) {
        typeBox.setSelectedItem(arg0.isUseAreaName() ? AREA : LNG_LAT);
        LineMapAreaLngLatPaneWithComboBox.select(area, arg0.getAreaName());
        LineMapAreaLngLatPaneWithComboBox.select(lng, arg0.getLng());
        LineMapAreaLngLatPaneWithComboBox.select(lat, arg0.getLat());
    }

    public void update(com.fr.chartx.data.field.diff.PointMapColumnFieldCollection arg0) {
        arg0.setUseAreaName(AREA.equals(typeBox.getSelectedItem()));
        arg0.setAreaName(LineMapAreaLngLatPaneWithComboBox.field(area));
        arg0.setLng(LineMapAreaLngLatPaneWithComboBox.field(lng));
        arg0.setLat(LineMapAreaLngLatPaneWithComboBox.field(lat));
    }
}
