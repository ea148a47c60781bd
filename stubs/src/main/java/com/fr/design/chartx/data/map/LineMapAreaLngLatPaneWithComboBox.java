/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.data.map;


/**
 * The start and end of a line map's lines: by area name fields, or by longitude and latitude
 * fields, each chosen in a combo box of the data set's fields.
 */
public class LineMapAreaLngLatPaneWithComboBox extends javax.swing.JPanel {
    private static final String AREA = "Area";
    private static final String LNG_LAT = "LngLat";

    private final javax.swing.JComboBox<String> typeBox = new javax.swing.JComboBox<String>(new String[]{AREA, LNG_LAT});
    private final com.fr.design.gui.icombobox.UIComboBox fromArea = new com.fr.design.gui.icombobox.UIComboBox();
    private final com.fr.design.gui.icombobox.UIComboBox toArea = new com.fr.design.gui.icombobox.UIComboBox();
    private final com.fr.design.gui.icombobox.UIComboBox fromLng = new com.fr.design.gui.icombobox.UIComboBox();
    private final com.fr.design.gui.icombobox.UIComboBox fromLat = new com.fr.design.gui.icombobox.UIComboBox();
    private final com.fr.design.gui.icombobox.UIComboBox toLng = new com.fr.design.gui.icombobox.UIComboBox();
    private final com.fr.design.gui.icombobox.UIComboBox toLat = new com.fr.design.gui.icombobox.UIComboBox();

    public LineMapAreaLngLatPaneWithComboBox() {
        this(null);
    }

    /** The parent, when a map data pane, wraps the area combo boxes (createAreaPanel). */
    public LineMapAreaLngLatPaneWithComboBox(Object arg0) {
        super(new java.awt.BorderLayout());
        final java.awt.CardLayout cards = new java.awt.CardLayout();
        final javax.swing.JPanel cardPane = new javax.swing.JPanel(cards);
        cardPane.add(com.fr.design.layout.TableLayoutHelper.createGapTableLayoutPane(new java.awt.Component[][]{
                {new javax.swing.JLabel("From"), areaPanel(arg0, fromArea)},
                {new javax.swing.JLabel("To"), areaPanel(arg0, toArea)}
        }, null, new double[]{com.fr.design.layout.TableLayout.PREFERRED, com.fr.design.layout.TableLayout.FILL}, 4, 4), AREA);
        cardPane.add(com.fr.design.layout.TableLayoutHelper.createGapTableLayoutPane(new java.awt.Component[][]{
                {new javax.swing.JLabel("From Lng"), fromLng},
                {new javax.swing.JLabel("From Lat"), fromLat},
                {new javax.swing.JLabel("To Lng"), toLng},
                {new javax.swing.JLabel("To Lat"), toLat}
        }, null, new double[]{com.fr.design.layout.TableLayout.PREFERRED, com.fr.design.layout.TableLayout.FILL}, 4, 4), LNG_LAT);
        typeBox.addActionListener(e -> cards.show(cardPane, (String) typeBox.getSelectedItem()));
        add(typeBox, java.awt.BorderLayout.NORTH);
        add(cardPane, java.awt.BorderLayout.CENTER);
    }

    static javax.swing.JPanel areaPanel(Object parent, com.fr.design.gui.icombobox.UIComboBox box) {
        if (parent instanceof com.fr.design.chartx.fields.diff.MapDataSetFieldsPane) {
            return ((com.fr.design.chartx.fields.diff.MapDataSetFieldsPane<?>) parent).createAreaPanel(box);
        }
        javax.swing.JPanel pane = new javax.swing.JPanel(new java.awt.BorderLayout());
        pane.add(box, java.awt.BorderLayout.CENTER);
        return pane;
    }

    static void select(com.fr.design.gui.icombobox.UIComboBox box, com.fr.chartx.data.field.ColumnField field) {
        box.setSelectedItem(field == null ? null : field.getFieldName());
    }

    static com.fr.chartx.data.field.ColumnField field(com.fr.design.gui.icombobox.UIComboBox box) {
        Object selected = box.getSelectedItem();
        return new com.fr.chartx.data.field.ColumnField(selected == null ? null : selected.toString());
    }

    /** All the field combo boxes, for the data pane to fill with the data set's fields. */
    public com.fr.design.gui.icombobox.UIComboBox[] allFieldComboBox() {
        return new com.fr.design.gui.icombobox.UIComboBox[]{fromArea, toArea, fromLng, fromLat, toLng, toLat};
    }

    public void populate(com.fr.chartx.data.field.diff.LineMapColumnFieldCollection arg0) {
        typeBox.setSelectedItem(arg0.isUseAreaName() ? AREA : LNG_LAT);
        select(fromArea, arg0.getFromAreaName());
        select(toArea, arg0.getToAreaName());
        select(fromLng, arg0.getFromLng());
        select(fromLat, arg0.getFromLat());
        select(toLng, arg0.getToLng());
        select(toLat, arg0.getToLat());
    }

    public void update(com.fr.chartx.data.field.diff.LineMapColumnFieldCollection arg0) {
        arg0.setUseAreaName(AREA.equals(typeBox.getSelectedItem()));
        arg0.setFromAreaName(field(fromArea));
        arg0.setToAreaName(field(toArea));
        arg0.setFromLng(field(fromLng));
        arg0.setFromLat(field(fromLat));
        arg0.setToLng(field(toLng));
        arg0.setToLat(field(toLat));
    }
}
