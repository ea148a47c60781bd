/*
 * Binds the six lines-on-globe fields to formula boxes: start longitude and latitude, end
 * longitude and latitude, name, and value. The Lines3DOnGlobeColumnFieldCollection carries the
 * data. populateBean loads each getter's field into its box, and updateBean fills a newly created
 * collection from the boxes, both through the inherited populateField and updateField. All six
 * boxes are created inside formulaPanes, so that call must precede either bean method, or they
 * would hand null boxes to the helpers.
 */
package com.fr.plugin.wysiwyg.chart.designer.globe;

import com.fr.design.chartx.fields.AbstractCellDataFieldsPane;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.DefaultTinyFormulaPane;
import com.fr.plugin.wysiwyg.chart.globe.lines3D.Lines3DOnGlobeColumnFieldCollection;

public class Lines3DOnGlobeReportDataPane extends AbstractCellDataFieldsPane<Lines3DOnGlobeColumnFieldCollection> {

    private TinyFormulaPane fromLongitude;
    private TinyFormulaPane fromLatitude;
    private TinyFormulaPane toLongitude;
    private TinyFormulaPane toLatitude;
    private TinyFormulaPane name;
    private TinyFormulaPane value;

    @Override
    protected String[] fieldLabels() {
        // The six labels match the six boxes from formulaPanes position by position:
        // from-longitude, from-latitude, to-longitude, to-latitude, name, value. Adding or moving
        // a field means changing both arrays and both bean methods the same way.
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
    protected TinyFormulaPane[] formulaPanes() {
        // fromLongitude stands in for all six boxes because they are always assigned together.
        // After the first call, the same instances are returned in a new array.
        if (this.fromLongitude == null) {
            this.fromLongitude = new DefaultTinyFormulaPane();
            this.fromLatitude = new DefaultTinyFormulaPane();
            this.toLongitude = new DefaultTinyFormulaPane();
            this.toLatitude = new DefaultTinyFormulaPane();
            this.name = new DefaultTinyFormulaPane();
            this.value = new DefaultTinyFormulaPane();
        }
        return new TinyFormulaPane[]{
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
        // The field order here mirrors the array order, though each call pairs a box with its
        // getter explicitly and so does not depend on position.
        populateField(this.fromLongitude, dataConf.getFromLongitude());
        populateField(this.fromLatitude, dataConf.getFromLatitude());
        populateField(this.toLongitude, dataConf.getToLongitude());
        populateField(this.toLatitude, dataConf.getToLatitude());
        populateField(this.name, dataConf.getName());
        populateField(this.value, dataConf.getValue());
    }

    @Override
    public Lines3DOnGlobeColumnFieldCollection updateBean() {
        // A new collection is created on each call, so the result shares no collection object with
        // whatever populateBean last received.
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
