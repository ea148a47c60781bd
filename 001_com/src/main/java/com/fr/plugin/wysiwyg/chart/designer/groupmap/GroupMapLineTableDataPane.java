/*
 * Edits the line layer of the group map when its data comes from a dataset. A combo-box-based
 * area/longitude-latitude pane, built with this pane as its owner, fills the north slot. It also
 * supplies all of this pane's column combo boxes, and a title text field follows. populateBean
 * fills the widgets from a GroupMapLineColumnFieldCollection, and updateBean returns a new
 * collection.
 */
package com.fr.plugin.wysiwyg.chart.designer.groupmap;

import com.fr.design.chartx.data.map.LineMapAreaLngLatPaneWithComboBox;
import com.fr.design.chartx.fields.diff.MapDataSetFieldsPane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapLineColumnFieldCollection;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class GroupMapLineTableDataPane extends MapDataSetFieldsPane<GroupMapLineColumnFieldCollection> {

    private LineMapAreaLngLatPaneWithComboBox areaLngLatPane;
    private UITextField title;

    @Override
    protected JPanel createNorthPane() {
        if (areaLngLatPane == null) {
            // This pane is passed in as the owner of the lng/lat pane; the title field is created
            // at the same time.
            areaLngLatPane = new LineMapAreaLngLatPaneWithComboBox(this);
            title = new UITextField();
        }
        return areaLngLatPane;
    }

    @Override
    protected String[] fieldLabels() {
        return new String[]{Toolkit.i18nText("Fine-Design_Form_Title")};
    }

    @Override
    protected Component[] fieldComponents() {
        // Covers the case where fieldComponents runs before createNorthPane.
        if (title == null) {
            title = new UITextField();
        }
        return new Component[]{title};
    }

    @Override
    protected UIComboBox[] filedComboBoxes() {
        // There is no null guard here, so createNorthPane must run before this method; otherwise
        // areaLngLatPane is null.
        return areaLngLatPane.allFieldComboBox();
    }

    @Override
    public void populateBean(GroupMapLineColumnFieldCollection ob) {
        this.areaLngLatPane.populate(ob);
        // The title is copied from the collection as a string; the column fields go through the
        // lng/lat pane.
        this.title.setText(ob.getTitle());
        populateSeriesValuePane(ob);
    }

    @Override
    public GroupMapLineColumnFieldCollection updateBean() {
        // A new collection is built on every call, and the lng/lat pane fills its field objects
        // first.
        GroupMapLineColumnFieldCollection columnFieldCollection = new GroupMapLineColumnFieldCollection();
        this.areaLngLatPane.update(columnFieldCollection);
        columnFieldCollection.setTitle(title.getText());
        updateSeriesValuePane(columnFieldCollection);
        return columnFieldCollection;
    }

    /**
     * Wraps the given combo box in a BorderLayout panel at CENTER, so the box stretches to the
     * panel's full size.
     */
    public JPanel createAreaPanel(UIComboBox areaBox) {
        JPanel jPanel = new JPanel(new BorderLayout());
        jPanel.add(areaBox, BorderLayout.CENTER);
        return jPanel;
    }
}
