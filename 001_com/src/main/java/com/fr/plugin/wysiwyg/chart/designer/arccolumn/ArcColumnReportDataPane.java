/*
 * Edits the cell-based data of the arc column chart: a category formula, a value formula and a
 * sort order, all kept in an ArcColumnFieldCollection. populateBean copies a collection into the
 * two formula panes and the sort button group. updateBean builds a fresh collection from those
 * controls instead of writing back into the object that was populated. initComponents lays out the
 * field pane from createCenterPane above a single row for the sort choice.
 */
package com.fr.plugin.wysiwyg.chart.designer.arccolumn;

import com.fr.design.chartx.data.DataLayoutHelper;
import com.fr.design.chartx.fields.AbstractCellDataFieldsPane;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayout;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.plugin.wysiwyg.chart.column.arccolumn.ArcColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.designer.DefaultTinyFormulaPane;
import com.fr.plugin.wysiwyg.chart.type.SortType;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class ArcColumnReportDataPane extends AbstractCellDataFieldsPane<ArcColumnFieldCollection> {
    /**
     * Category and value are created together in formulaPanes, so they are either both null or
     * both set.
     */
    private TinyFormulaPane category;
    private TinyFormulaPane value;

    private UIButtonGroup<SortType> sortType;

    @Override
    protected void initComponents() {
        // The display labels come from SortType.toString and the values are the matching
        // constants, in the same order. Button i therefore selects constant i.
        sortType = new UIButtonGroup<>(new String[]{
                SortType.ORDER.toString(),
                SortType.REVERSE_ORDER.toString(),
                SortType.ORIGINAL.toString()
        }, new SortType[]{
                SortType.ORDER,
                SortType.REVERSE_ORDER,
                SortType.ORIGINAL
        });
        // ORDER stays selected until populateBean replaces it with the stored sort.
        sortType.setSelectedItem(SortType.ORDER);

        double preferredSize = TableLayout.PREFERRED;
        double[] rowSize = {preferredSize};
        // Two columns, the label width and the field width, shared with the other data layouts.
        // There is one row of preferred height.
        double[] columnSize = {DataLayoutHelper.LABEL_WIDTH, DataLayoutHelper.WIDTH};
        Component[][] component = new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("FR-Plugin_Design_Sort_Style")), sortType}
        };
        // The field pane goes in the north panel's center, and the sort row fills this pane's
        // center below it.
        JPanel northPane = new JPanel(new BorderLayout(0, 6));
        northPane.add(createCenterPane(), BorderLayout.CENTER);
        this.setLayout(new BorderLayout(0, 6));
        this.add(northPane, BorderLayout.NORTH);
        this.add(TableLayoutHelper.createTableLayoutPane(component,rowSize, columnSize), BorderLayout.CENTER);
    }

    @Override
    protected String[] fieldLabels() {
        return new String[]{
                Toolkit.i18nText("Fine-Design_Chart_Category"),
                Toolkit.i18nText("Fine-Design_Chart_Series_Value")
        };
    }

    @Override
    protected TinyFormulaPane[] formulaPanes() {
        // Lazy creation checks only category, because value is always created alongside it. Later
        // calls return the same two panes.
        if (category == null) {
            category = new DefaultTinyFormulaPane();
            value = new DefaultTinyFormulaPane();
        }
        // The order must match fieldLabels: category first, then value.
        return new TinyFormulaPane[]{category, value};
    }

    @Override
    public void populateBean(ArcColumnFieldCollection dataConf) {
        populateField(category, dataConf.getCategory());
        populateField(value, dataConf.getValue());
        sortType.setSelectedItem(dataConf.getSort());
    }

    @Override
    public ArcColumnFieldCollection updateBean() {
        // Each call returns a new collection. The fields are written into the objects returned by
        // its getters.
        ArcColumnFieldCollection dataConfig = new ArcColumnFieldCollection();
        updateField(category, dataConfig.getCategory());
        updateField(value, dataConfig.getValue());
        dataConfig.setSort(sortType.getSelectedItem());
        return dataConfig;
    }
}
