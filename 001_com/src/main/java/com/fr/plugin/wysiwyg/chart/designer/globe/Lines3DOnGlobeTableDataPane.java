/*
 * Dataset counterpart of Lines3DOnGlobeReportDataPane. It chooses start longitude and latitude,
 * end longitude and latitude, name and value in six combo boxes instead of formula boxes.
 * populateBean selects the stored values of a Lines3DOnGlobeColumnFieldCollection into the boxes,
 * and updateBean copies the selections into a fresh collection through the inherited populateField
 * and updateField. filedComboBoxes is the only place the boxes are created, so it must have been
 * called before either bean method runs.
 */
package com.fr.plugin.wysiwyg.chart.designer.globe;

import com.fr.design.chartx.fields.AbstractDataSetFieldsPane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.globe.lines3D.Lines3DOnGlobeColumnFieldCollection;

public class Lines3DOnGlobeTableDataPane extends AbstractDataSetFieldsPane<Lines3DOnGlobeColumnFieldCollection> {

    private UIComboBox fromLongitude;
    private UIComboBox fromLatitude;
    private UIComboBox toLongitude;
    private UIComboBox toLatitude;
    private UIComboBox name;
    private UIComboBox value;

    @Override
    protected String[] fieldLabels() {
        // Labels must stay in the same order as the combo boxes from filedComboBoxes, since the
        // two arrays pair by index. Entries 0–3 are the start and end coordinates, 4 is name and 5
        // is value.
        return new String[]{
                Toolkit.i18nText("FR-Plugin_Design_From_Longitude"),
                Toolkit.i18nText("FR-Plugin_Design_From_Latitude"),
                Toolkit.i18nText("FR-Plugin_Design_To_Longitude"),
                Toolkit.i18nText("FR-Plugin_Design_To_Latitude"),
                Toolkit.i18nText("Fine-Design_Chart_Name"),
                Toolkit.i18nText("Fine-Design_Chart_Use_Value")
        };
    }

    @Override
    protected UIComboBox[] filedComboBoxes() {
        // All six boxes are created as a group, so testing fromLongitude alone is enough. Later
        // calls reuse the existing boxes.
        if (this.fromLongitude == null) {
            this.fromLongitude = new UIComboBox();
            this.fromLatitude = new UIComboBox();
            this.toLongitude = new UIComboBox();
            this.toLatitude = new UIComboBox();
            this.name = new UIComboBox();
            this.value = new UIComboBox();
        }
        return new UIComboBox[]{
                this.fromLongitude,
                this.fromLatitude,
                this.toLongitude,
                this.toLatitude,
                this.name,
                this.value
        };
    }

    @Override
    public void populateBean(Lines3DOnGlobeColumnFieldCollection dataConf) {
        // Each box is paired explicitly with the matching getter. Swapping two lines would load
        // start and end coordinates into the wrong boxes.
        populateField(this.fromLongitude, dataConf.getFromLongitude());
        populateField(this.fromLatitude, dataConf.getFromLatitude());
        populateField(this.toLongitude, dataConf.getToLongitude());
        populateField(this.toLatitude, dataConf.getToLatitude());
        populateField(this.name, dataConf.getName());
        populateField(this.value, dataConf.getValue());
    }

    @Override
    public Lines3DOnGlobeColumnFieldCollection updateBean() {
        // Builds a new collection every time; the caller owns the result, which is independent of
        // the populateBean argument.
        Lines3DOnGlobeColumnFieldCollection dataConfig = new Lines3DOnGlobeColumnFieldCollection();
        updateField(this.fromLongitude, dataConfig.getFromLongitude());
        updateField(this.fromLatitude, dataConfig.getFromLatitude());
        updateField(this.toLongitude, dataConfig.getToLongitude());
        updateField(this.toLatitude, dataConfig.getToLatitude());
        updateField(this.name, dataConfig.getName());
        updateField(this.value, dataConfig.getValue());
        return dataConfig;
    }
}
