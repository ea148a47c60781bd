/*
 * Data-set field pane for the carousel bar chart. Column combo boxes choose the category, KPI
 * value and goal value, and a sort-type group sits under them. It follows the same populate and
 * update flow as the cell-data pane. The difference is that the target uses a
 * UIComboBoxDefaultAuto, whose selected string is written as the target's field name.
 */
package com.fr.plugin.wysiwyg.chart.designer.carouselbar;

import com.fr.design.chartx.fields.AbstractDataSetFieldsPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.column.carouselbar.CarouselBarColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIComboBoxDefaultAuto;
import com.fr.plugin.wysiwyg.chart.designer.comps.data.BigScreenDataUtils;
import com.fr.plugin.wysiwyg.chart.type.SortType;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class CarouselBarTableDataPane extends AbstractDataSetFieldsPane<CarouselBarColumnFieldCollection> {
    private UIComboBox category;
    /**
     * A UIComboBoxDefaultAuto rather than a plain combo; updateBean reads its selected string
     * directly.
     */
    private UIComboBoxDefaultAuto target;
    private UIComboBox value;
    private UIButtonGroup<SortType> sortType;

    @Override
    protected JPanel createCenterPane() {
        JPanel centerPane = super.createCenterPane();
        sortType = BigScreenDataUtils.createSortTypeButtonGroup();
        JPanel southPane = BigScreenDataUtils.createSortButtonGroupPane(sortType);
        JPanel result = new JPanel(new BorderLayout(0, 6));
        result.add(centerPane, BorderLayout.NORTH);
        result.add(southPane, BorderLayout.CENTER);
        return result;
    }

    protected String[] fieldLabels() {
        return new String[]{
                Toolkit.i18nText("Fine-Design_Chart_Category_Name"),
                Toolkit.i18nText("FR-Plugin_Design_KPI_Value"),
                Toolkit.i18nText("FR-Plugin_Design_Goal_Value")
        };
    }

    /**
     * The array order category, value, target matches fieldLabels even though the fields are
     * declared in a different order. Index pairing follows this array.
     */
    protected UIComboBox[] filedComboBoxes() {
        if (category == null) {
            category = new UIComboBox();
            target = new UIComboBoxDefaultAuto();
            value = new UIComboBox();
        }
        return new UIComboBox[]{this.category, this.value,this.target};
    }

    @Override
    public void populateBean(CarouselBarColumnFieldCollection dataConf) {
        populateField(category, dataConf.getCategory());
        populateField(value, dataConf.getValue());
        populateField(target, dataConf.getTarget());
        sortType.setSelectedItem(dataConf.getSort());
    }

    public CarouselBarColumnFieldCollection updateBean() {
        CarouselBarColumnFieldCollection dataConfig = new CarouselBarColumnFieldCollection();
        updateField(category, dataConfig.getCategory());
        updateField(target, dataConfig.getTarget());
        updateField(value, dataConfig.getValue());
        // This runs after updateField, so the combo's selected string is the target field name
        // that is finally stored.
        dataConfig.getTarget().setFieldName(target.getSelectedString());
        dataConfig.setSort(sortType.getSelectedItem());
        return dataConfig;
    }
}
