/*
 * Maps the longitude, latitude, area-name and description columns of a dataset onto a
 * SlideShowMapColumnFieldCollection. fieldLabels and filedComboBoxes return arrays matched by
 * index, so each label sits beside the combo at the same position. populateBean and updateBean go
 * through the four combos and then the inherited series-value pane. The combos exist only after
 * filedComboBoxes has run once.
 */
package com.fr.plugin.wysiwyg.chart.designer.slideshowmap;

import com.fr.design.chartx.fields.diff.AbstractDataSetFieldsWithSeriesValuePane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIComboBoxDefaultNone;
import com.fr.plugin.wysiwyg.chart.map.slideshowmap.SlideShowMapColumnFieldCollection;

public class SlideShowMapTableDataPane extends AbstractDataSetFieldsWithSeriesValuePane<SlideShowMapColumnFieldCollection> {

    private UIComboBox longitude;

    private UIComboBox latitude;

    private UIComboBox areaName;

    private UIComboBoxDefaultNone description;

    /**
     * Order must match filedComboBoxes: index 0 longitude, 1 latitude, 2 area name, 3 description.
     */
    protected String[] fieldLabels() {
        return new String[]{
                Toolkit.i18nText("Fine-Design_Chart_Longitude"),
                Toolkit.i18nText("Fine-Design_Chart_Latitude"),
                Toolkit.i18nText("Fine-Design_Chart_Area_Name"),
                Toolkit.i18nText("FR-Plugin_Design_Description")
        };
    }

    protected UIComboBox[] filedComboBoxes() {
        // Checking longitude alone is enough because all four combos are created together; later
        // calls return a new array holding the same combos.
        if (longitude == null) {
            longitude = new UIComboBox();
            latitude = new UIComboBox();
            areaName = new UIComboBox();
            // The description combo is a UIComboBoxDefaultNone, while the other three are plain
            // UIComboBox.
            description = new UIComboBoxDefaultNone();
        }
        return new UIComboBox[]{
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
        // A new collection is built on each call, and each combo's selection is written into that
        // collection's own field object.
        SlideShowMapColumnFieldCollection dataConfig = new SlideShowMapColumnFieldCollection();
        updateField(longitude, dataConfig.getLongitude());
        updateField(latitude, dataConfig.getLatitude());
        updateField(areaName, dataConfig.getAreaName());
        updateField(description, dataConfig.getDescription());
        updateSeriesValuePane(dataConfig);
        return dataConfig;
    }
}
