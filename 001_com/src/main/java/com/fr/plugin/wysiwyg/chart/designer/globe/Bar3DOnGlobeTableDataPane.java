/*
 * Dataset-side counterpart of Bar3DOnGlobeReportDataPane: longitude, latitude, name and value are
 * each chosen in a combo box instead of typed as formulas. populateBean selects stored values into
 * the boxes, and updateBean reads the selections back into a new Bar3DOnGlobeColumnFieldCollection
 * through the inherited populateField and updateField. The combo boxes exist only after
 * filedComboBoxes has run, and both bean methods depend on that.
 */
package com.fr.plugin.wysiwyg.chart.designer.globe;

import com.fr.design.chartx.fields.AbstractDataSetFieldsPane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.globe.Bar3DOnGlobeColumnFieldCollection;

public class Bar3DOnGlobeTableDataPane extends AbstractDataSetFieldsPane<Bar3DOnGlobeColumnFieldCollection> {

    private UIComboBox longitude;
    private UIComboBox latitude;
    private UIComboBox name;
    private UIComboBox value;

    @Override
    protected String[] fieldLabels() {
        // These labels line up by position with the combo boxes returned by filedComboBoxes. Keep
        // both arrays in the same order.
        return new String[]{
                Toolkit.i18nText("Fine-Design_Chart_Longitude"),
                Toolkit.i18nText("Fine-Design_Chart_Latitude"),
                Toolkit.i18nText("Fine-Design_Chart_Name"),
                Toolkit.i18nText("Fine-Design_Chart_Use_Value")
        };
    }

    @Override
    protected UIComboBox[] filedComboBoxes() {
        // The null check on longitude guards all four boxes, since they are created as a group.
        // Repeated calls reuse the same boxes.
        if (this.longitude == null) {
            this.longitude = new UIComboBox();
            this.latitude = new UIComboBox();
            this.name = new UIComboBox();
            this.value = new UIComboBox();
        }
        return new UIComboBox[]{
                this.longitude,
                this.latitude,
                this.name,
                this.value
        };
    }

    @Override
    public void populateBean(Bar3DOnGlobeColumnFieldCollection dataConf) {
        // Passes null widgets if filedComboBoxes has not yet been called.
        populateField(this.longitude, dataConf.getLongitude());
        populateField(this.latitude, dataConf.getLatitude());
        populateField(this.name, dataConf.getName());
        populateField(this.value, dataConf.getValue());
    }

    @Override
    public Bar3DOnGlobeColumnFieldCollection updateBean() {
        // Each call returns a fresh collection, separate from the one passed to populateBean.
        Bar3DOnGlobeColumnFieldCollection dataConfig = new Bar3DOnGlobeColumnFieldCollection();
        updateField(this.longitude, dataConfig.getLongitude());
        updateField(this.latitude, dataConfig.getLatitude());
        updateField(this.name, dataConfig.getName());
        updateField(this.value, dataConfig.getValue());
        return dataConfig;
    }
}
