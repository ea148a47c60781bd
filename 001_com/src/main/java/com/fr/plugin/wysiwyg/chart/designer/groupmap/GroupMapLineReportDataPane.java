/*
 * Edits the line layer of the group map when its data comes from report cells. A formula-based
 * area/longitude-latitude pane fills the north slot, followed by a title text field and the
 * inherited series/value pane. populateBean copies a GroupMapLineColumnFieldCollection into these
 * widgets, and updateBean builds a new collection from them.
 */
package com.fr.plugin.wysiwyg.chart.designer.groupmap;

import com.fr.design.chartx.data.map.LineMapAreaLngLatPaneWithTinyFormula;
import com.fr.design.chartx.fields.diff.AbstractCellDataFieldsWithSeriesValuePane;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapLineColumnFieldCollection;

import java.awt.Component;

import javax.swing.JPanel;

public class GroupMapLineReportDataPane extends AbstractCellDataFieldsWithSeriesValuePane<GroupMapLineColumnFieldCollection> {

    private LineMapAreaLngLatPaneWithTinyFormula areaLngLatPane;
    private UITextField title;

    @Override
    protected JPanel createNorthPane() {
        // The pane is created lazily and then reused, so repeated layout calls return the same
        // instance.
        if (areaLngLatPane == null) {
            areaLngLatPane = new LineMapAreaLngLatPaneWithTinyFormula();
        }
        return areaLngLatPane;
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
    protected String[] fieldLabels() {
        return new String[]{Toolkit.i18nText("Fine-Design_Form_Title")};
    }

    @Override
    protected TinyFormulaPane[] formulaPanes() {
        // An empty array: the title is plain text, so this pane lists no formula fields of its
        // own.
        return new TinyFormulaPane[0];
    }

    @Override
    public void populateBean(GroupMapLineColumnFieldCollection ob) {
        // This depends on createNorthPane and fieldComponents having run; otherwise areaLngLatPane
        // or title is null.
        this.areaLngLatPane.populate(ob);
        this.title.setText(ob.getTitle());
        populateSeriesValuePane(ob);
    }

    @Override
    public GroupMapLineColumnFieldCollection updateBean() {
        GroupMapLineColumnFieldCollection fieldCollection = new GroupMapLineColumnFieldCollection();
        // The lng/lat pane writes its values directly into the new collection before the title and
        // series values are added.
        this.areaLngLatPane.update(fieldCollection);
        fieldCollection.setTitle(this.title.getText());
        updateSeriesValuePane(fieldCollection);
        return fieldCollection;
    }
}
