/*
 * Cell-data editor for the slide show map chart. It has four formula fields (longitude, latitude,
 * area name and description) plus the inherited series value pane, all bound to a
 * SlideShowMapColumnFieldCollection. fieldLabels and formulaPanes are paired by index.
 * populateBean reads each field from a given collection, while updateBean builds a new collection
 * and fills it.
 */
package com.fr.plugin.wysiwyg.chart.designer.slideshowmap;

import com.fr.design.chartx.fields.diff.AbstractCellDataFieldsWithSeriesValuePane;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.DefaultTinyFormulaPane;
import com.fr.plugin.wysiwyg.chart.map.slideshowmap.SlideShowMapColumnFieldCollection;

public class SlideShowMapReportDataPane extends AbstractCellDataFieldsWithSeriesValuePane<SlideShowMapColumnFieldCollection> {

    private TinyFormulaPane longitude;

    private TinyFormulaPane latitude;

    private TinyFormulaPane areaName;

    private TinyFormulaPane description;

    @Override
    protected String[] fieldLabels() {
        return new String[]{
                Toolkit.i18nText("Fine-Design_Chart_Longitude"),
                Toolkit.i18nText("Fine-Design_Chart_Latitude"),
                Toolkit.i18nText("Fine-Design_Chart_Area_Name"),
                Toolkit.i18nText("FR-Plugin_Design_Description")
        };
    }

    @Override
    protected TinyFormulaPane[] formulaPanes() {
        // The panes are created once, on the first call, so later calls return the same four
        // instances that populateBean and updateBean use. Checking only longitude covers all four
        // because they are always assigned together.
        if (longitude == null){
            longitude = new DefaultTinyFormulaPane();
            latitude = new DefaultTinyFormulaPane();
            areaName = new DefaultTinyFormulaPane();
            description = new DefaultTinyFormulaPane();
        }
        // Order must match fieldLabels: index 0 is longitude, 1 latitude, 2 area name, 3
        // description.
        return new TinyFormulaPane[]{
                longitude, latitude, areaName, description
        };
    }

    @Override
    public void populateBean(SlideShowMapColumnFieldCollection dataConf) {
        populateField(longitude, dataConf.getLongitude());
        populateField(latitude, dataConf.getLatitude());
        populateField(areaName, dataConf.getAreaName());
        populateField(description, dataConf.getDescription());
        populateSeriesValuePane(dataConf);
    }

    @Override
    public SlideShowMapColumnFieldCollection updateBean() {
        // A new collection is built on every call, and updateField writes each pane into the field
        // object returned by the matching getter.
        SlideShowMapColumnFieldCollection dataConfig = new SlideShowMapColumnFieldCollection();
        updateField(longitude, dataConfig.getLongitude());
        updateField(latitude, dataConfig.getLatitude());
        updateField(areaName, dataConfig.getAreaName());
        updateField(description, dataConfig.getDescription());
        updateSeriesValuePane(dataConfig);
        return dataConfig;
    }
}
