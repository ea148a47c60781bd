/*
 * Extends the point-map column field collection with a title string. The title is read from and
 * written to a "title" XML attribute through readAttr and writeAttr, reading as "" when the
 * attribute is missing, and takes part in clone, equals and hashCode.
 */
package com.fr.plugin.wysiwyg.chart.map.groupmap;

import com.fr.chartx.data.field.diff.PointMapColumnFieldCollection;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

public class GroupMapPointColumnFieldCollection extends PointMapColumnFieldCollection {

    private String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    protected void readAttr(XMLableReader reader) {
        this.setTitle(reader.getAttrAsString("title", ""));
    }

    protected void writeAttr(XMLPrintWriter writer) {
        writer.attr("title", this.getTitle());
    }


    public GroupMapPointColumnFieldCollection clone() throws CloneNotSupportedException {
        GroupMapPointColumnFieldCollection mapColumnFieldCollection = (GroupMapPointColumnFieldCollection)super.clone();

        // The copy's area name is replaced by a clone of the original's, so setting it on the copy
        // leaves the original's area name object untouched.
        mapColumnFieldCollection.setAreaName(this.getAreaName().clone());
        mapColumnFieldCollection.setTitle(this.getTitle());
        return mapColumnFieldCollection;
    }


    /**
     * Adds the title hash to the superclass hash, keeping hashCode consistent with equals, which
     * also compares titles.
     */
    public int hashCode() {
        return super.hashCode() + AssistUtils.hashCode(getTitle());
    }

    public boolean equals(Object obj) {
        return super.equals(obj) && obj instanceof GroupMapPointColumnFieldCollection &&
            AssistUtils.equals(this.getTitle(), ((GroupMapPointColumnFieldCollection) obj).getTitle());
    }
}
