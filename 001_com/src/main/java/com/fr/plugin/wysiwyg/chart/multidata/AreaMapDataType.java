/*
 * Area kind of map data: labelled by the area text key, configured by the area field collection,
 * and stored in XML under its own tag.
 */
package com.fr.plugin.wysiwyg.chart.multidata;

import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapAreaColumnFieldCollection;

public class AreaMapDataType extends AbstractDataType{
    @Override
    public String getLocaleString() {
        return Toolkit.i18nText("FR-Plugin_Design_Area");
    }

    @Override
    public Class getDataConfigClass() {
        return GroupMapAreaColumnFieldCollection.class;
    }

    @Override
    public String getXMLKey() {
        return "areaMapTag";
    }
}
