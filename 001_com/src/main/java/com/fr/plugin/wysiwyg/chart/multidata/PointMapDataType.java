/*
 * Point kind of map data, and the kind the factory falls back to for an unknown tag; it uses the
 * point field collection as its config class.
 */
package com.fr.plugin.wysiwyg.chart.multidata;

import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapPointColumnFieldCollection;

public class PointMapDataType extends AbstractDataType{
    @Override
    public String getLocaleString() {
        return Toolkit.i18nText("FR-Plugin_Design_Point");
    }

    @Override
    public Class getDataConfigClass() {
        return GroupMapPointColumnFieldCollection.class;
    }

    @Override
    public String getXMLKey() {
        return "pointMapTag";
    }
}
