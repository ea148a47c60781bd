/*
 * Line kind of map data: labelled by the line text key, configured by the line field collection,
 * and stored in XML under its own tag.
 */
package com.fr.plugin.wysiwyg.chart.multidata;

import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapLineColumnFieldCollection;

public class LineMapDataType extends AbstractDataType{
    @Override
    public String getLocaleString() {
        return Toolkit.i18nText("FR-Plugin_Design_Line");
    }

    @Override
    public Class getDataConfigClass() {
        return GroupMapLineColumnFieldCollection.class;
    }

    @Override
    public String getXMLKey() {
        return "lineMapTag";
    }
}
