/*
 * Binds each of the four bar-on-globe fields (longitude, latitude, name and value) to a formula
 * typed into a small formula box. populateBean copies a stored collection into the boxes, and
 * updateBean reads them back into a new collection; both go through the inherited populateField
 * and updateField helpers. The boxes are created only inside formulaPanes, so that method must run
 * before either bean method, or those methods pass null widgets.
 */
package com.fr.plugin.wysiwyg.chart.designer.globe;

import com.fr.design.chartx.fields.AbstractCellDataFieldsPane;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.DefaultTinyFormulaPane;
import com.fr.plugin.wysiwyg.chart.globe.Bar3DOnGlobeColumnFieldCollection;

public class Bar3DOnGlobeReportDataPane extends AbstractCellDataFieldsPane<Bar3DOnGlobeColumnFieldCollection> {

    private TinyFormulaPane longitude;
    private TinyFormulaPane latitude;
    private TinyFormulaPane name;
    private TinyFormulaPane value;

    @Override
    protected String[] fieldLabels() {
        // These labels name the same four fields in the same order as the boxes from formulaPanes,
        // so entry i of each array describes one field. Reordering one array without the other
        // would mislabel the boxes.
        return new String[]{
                Toolkit.i18nText("Fine-Design_Chart_Longitude"),
                Toolkit.i18nText("Fine-Design_Chart_Latitude"),
                Toolkit.i18nText("Fine-Design_Chart_Name"),
                Toolkit.i18nText("Fine-Design_Chart_Use_Value")
        };
    }

    @Override
    protected TinyFormulaPane[] formulaPanes() {
        // Only longitude is tested because all four boxes are created together. Later calls return
        // the same instances in a new array.
        if (this.longitude == null) {
            this.longitude = new DefaultTinyFormulaPane();
            this.latitude = new DefaultTinyFormulaPane();
            this.name = new DefaultTinyFormulaPane();
            this.value = new DefaultTinyFormulaPane();
        }
        return new TinyFormulaPane[]{
                this.longitude,
                this.latitude,
                this.name,
                this.value
        };
    }

    @Override
    public void populateBean(Bar3DOnGlobeColumnFieldCollection dataConf) {
        // Reads the fields, which stay null until formulaPanes has run.
        populateField(this.longitude, dataConf.getLongitude());
        populateField(this.latitude, dataConf.getLatitude());
        populateField(this.name, dataConf.getName());
        populateField(this.value, dataConf.getValue());
    }

    @Override
    public Bar3DOnGlobeColumnFieldCollection updateBean() {
        // A new collection is built on every call rather than editing the one given to
        // populateBean. Each getter's field object is then filled from its formula box.
        Bar3DOnGlobeColumnFieldCollection dataConfig = new Bar3DOnGlobeColumnFieldCollection();
        updateField(this.longitude, dataConfig.getLongitude());
        updateField(this.latitude, dataConfig.getLatitude());
        updateField(this.name, dataConfig.getName());
        updateField(this.value, dataConfig.getValue());
        return dataConfig;
    }
}
