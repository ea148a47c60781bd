/*
 * Column kind of map data; it shares the point field collection as its config class with the point
 * kind, yet its own XML key keeps it a separate map key.
 */
package com.fr.plugin.wysiwyg.chart.multidata;

import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapPointColumnFieldCollection;

public class ColumnMapDataType extends AbstractDataType{
    @Override
    public String getLocaleString() {
        return Toolkit.i18nText("FR-Plugin_Design_Column");
    }

    @Override
    public Class getDataConfigClass() {
        return GroupMapPointColumnFieldCollection.class;
    }

    @Override
    public String getXMLKey() {
        return "columnMapTag";
    }
}
