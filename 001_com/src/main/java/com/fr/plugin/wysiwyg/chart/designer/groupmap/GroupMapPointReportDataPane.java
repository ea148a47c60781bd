/*
 * Edits the point layer, and through GroupMapDataPane also the column layer, of the group map when
 * its data comes from report cells. A formula-based area/longitude-latitude pane fills the north
 * slot, followed by a title text field and the inherited series/value pane. populateBean and
 * updateBean move a GroupMapPointColumnFieldCollection in and out of these widgets.
 */
package com.fr.plugin.wysiwyg.chart.designer.groupmap;

import com.fr.design.chartx.data.map.PointMapAreaLngLatPaneWithTinyFormula;
import com.fr.design.chartx.fields.diff.AbstractCellDataFieldsWithSeriesValuePane;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapPointColumnFieldCollection;

import java.awt.Component;

import javax.swing.JPanel;

public class GroupMapPointReportDataPane extends AbstractCellDataFieldsWithSeriesValuePane<GroupMapPointColumnFieldCollection> {

    private UITextField title;
    private PointMapAreaLngLatPaneWithTinyFormula areaLngLatPane;

    @Override
    protected String[] fieldLabels() {
        return new String[]{Toolkit.i18nText("Fine-Design_Form_Title")};
    }

    @Override
    protected TinyFormulaPane[] formulaPanes() {
        // An empty array: the only listed field is the plain-text title.
        return new TinyFormulaPane[0];
    }

    @Override
    protected Component[] fieldComponents() {
        // The title field is created on the first call and reused afterwards.
        if (title == null) {
            title = new UITextField();
        }
        return new Component[]{title};
    }

    @Override
    protected JPanel createNorthPane() {
        // Lazy creation ensures that repeated layout calls return the same lng/lat pane.
        if (areaLngLatPane == null) {
            areaLngLatPane = new PointMapAreaLngLatPaneWithTinyFormula();
        }
        return areaLngLatPane;
    }

    @Override
    public void populateBean(GroupMapPointColumnFieldCollection ob) {
        // This depends on createNorthPane and fieldComponents having run first, because both
        // fields are set only there.
        this.areaLngLatPane.populate(ob);
        populateSeriesValuePane(ob);
        title.setText(ob.getTitle());
    }

    @Override
    public GroupMapPointColumnFieldCollection updateBean() {
        // A new collection is built on every call; the lng/lat pane, the series/value pane and
        // then the title each write into it.
        GroupMapPointColumnFieldCollection fieldCollection = new GroupMapPointColumnFieldCollection();
        this.areaLngLatPane.update(fieldCollection);
        updateSeriesValuePane(fieldCollection);
        fieldCollection.setTitle(title.getText());
        return fieldCollection;
    }
}
