/*
 * Edits the point layer, and through GroupMapDataPane also the column layer, of the group map when
 * its data comes from a dataset. A combo-box-based area/longitude-latitude pane, built with this
 * pane as its owner, fills the north slot. It also supplies all of this pane's column combo boxes,
 * and a title text field follows. populateBean and updateBean move a
 * GroupMapPointColumnFieldCollection in and out of these widgets.
 */
package com.fr.plugin.wysiwyg.chart.designer.groupmap;

import com.fr.design.chartx.data.map.PointMapAreaLngLatPaneWithComboBox;
import com.fr.design.chartx.fields.diff.MapDataSetFieldsPane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapPointColumnFieldCollection;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class GroupMapPointTableDataPane extends MapDataSetFieldsPane<GroupMapPointColumnFieldCollection> {

    private UITextField title;
    private PointMapAreaLngLatPaneWithComboBox areaLngLatPane;

    @Override
    protected String[] fieldLabels() {
        return new String[]{Toolkit.i18nText("Fine-Design_Form_Title")};
    }

    @Override
    protected Component[] fieldComponents() {
        // The title field is created on first request only.
        if (title == null) {
            title = new UITextField();
        }
        return new Component[]{title};
    }

    @Override
    protected JPanel createNorthPane() {
        // This pane is passed in as the owner of the lng/lat pane.
        if (areaLngLatPane == null) {
            areaLngLatPane = new PointMapAreaLngLatPaneWithComboBox(this);
        }
        return areaLngLatPane;

    }

    @Override
    protected UIComboBox[] filedComboBoxes() {
        // This method repeats the lazy creation, so either it or createNorthPane may be called
        // first and both use the same lng/lat pane.
        if (areaLngLatPane == null) {
            areaLngLatPane = new PointMapAreaLngLatPaneWithComboBox(this);
        }
        return areaLngLatPane.allFieldComboBox();
    }

    @Override
    public void populateBean(GroupMapPointColumnFieldCollection ob) {
        // This depends on title having been created by fieldComponents; the lng/lat pane fills the
        // column selections.
        this.areaLngLatPane.populate(ob);
        populateSeriesValuePane(ob);
        title.setText(ob.getTitle());
    }

    @Override
    public GroupMapPointColumnFieldCollection updateBean() {
        // A new collection is built on every call; the lng/lat pane fills its field objects before
        // the series values and the title are added.
        GroupMapPointColumnFieldCollection fieldCollection = new GroupMapPointColumnFieldCollection();
        this.areaLngLatPane.update(fieldCollection);
        updateSeriesValuePane(fieldCollection);
        fieldCollection.setTitle(title.getText());
        return fieldCollection;
    }

    /**
     * Wraps the given combo box in a BorderLayout panel at CENTER, so the box fills the panel.
     */
    public JPanel createAreaPanel(UIComboBox areaBox) {
        JPanel jPanel = new JPanel(new BorderLayout());
        jPanel.add(areaBox, BorderLayout.CENTER);
        return jPanel;
    }
}
