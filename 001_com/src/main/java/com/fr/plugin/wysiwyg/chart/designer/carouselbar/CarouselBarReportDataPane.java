/*
 * Cell-data field pane for the carousel bar chart. It holds three formula inputs, for category,
 * KPI value and goal value, plus a sort-type button group placed under the parent's field area.
 * populateBean fills the formulas and the sort choice from a CarouselBarColumnFieldCollection.
 * updateBean builds a fresh collection and fills its category, value and target fields from the
 * inputs.
 */
package com.fr.plugin.wysiwyg.chart.designer.carouselbar;

import com.fr.design.chartx.fields.AbstractCellDataFieldsPane;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.column.carouselbar.CarouselBarColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.designer.DefaultTinyFormulaPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.data.BigScreenDataUtils;
import com.fr.plugin.wysiwyg.chart.type.SortType;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class CarouselBarReportDataPane extends AbstractCellDataFieldsPane<CarouselBarColumnFieldCollection> {
    private TinyFormulaPane category;
    private TinyFormulaPane value;
    private TinyFormulaPane target;
    private UIButtonGroup<SortType> sortType;

    @Override
    protected JPanel createCenterPane() {
        // The parent's fields go north and the sort group goes beneath them, with a 6 px vertical
        // gap. sortType is assigned only here, so populateBean and updateBean need this method to
        // have run first.
        JPanel centerPane = super.createCenterPane();
        sortType = BigScreenDataUtils.createSortTypeButtonGroup();
        JPanel southPane = BigScreenDataUtils.createSortButtonGroupPane(sortType);
        JPanel result = new JPanel(new BorderLayout(0, 6));
        result.add(centerPane, BorderLayout.NORTH);
        result.add(southPane, BorderLayout.CENTER);
        return result;
    }

    /**
     * The label order (category, KPI value, goal value) pairs by index with the pane order that
     * formulaPanes returns.
     */
    protected String[] fieldLabels() {
        return new String[]{
                Toolkit.i18nText("Fine-Design_Chart_Category_Name"),
                Toolkit.i18nText("FR-Plugin_Design_KPI_Value"),
                Toolkit.i18nText("FR-Plugin_Design_Goal_Value")
        };
    }

    @Override
    protected TinyFormulaPane[] formulaPanes() {
        // The panes are created once, on the first call; later calls wrap the same three panes in
        // a new array.
        if (this.category == null) {
            this.category = new DefaultTinyFormulaPane();
            this.value = new DefaultTinyFormulaPane();
            this.target = new DefaultTinyFormulaPane();
        }
        return new TinyFormulaPane[]{this.category, this.value,this.target};
    }

    @Override
    public void populateBean(CarouselBarColumnFieldCollection dataConf) {
        populateField(category, dataConf.getCategory());
        populateField(value, dataConf.getValue());
        populateField(target, dataConf.getTarget());
        sortType.setSelectedItem(dataConf.getSort());
    }

    /**
     * updateField gets the field objects from the new collection's getters and fills them in
     * place, since its return value is not used.
     */
    public CarouselBarColumnFieldCollection updateBean() {
        CarouselBarColumnFieldCollection dataConfig = new CarouselBarColumnFieldCollection();
        updateField(category, dataConfig.getCategory());
        updateField(value, dataConfig.getValue());
        updateField(target, dataConfig.getTarget());
        dataConfig.setSort(sortType.getSelectedItem());
        return dataConfig;
    }
}
