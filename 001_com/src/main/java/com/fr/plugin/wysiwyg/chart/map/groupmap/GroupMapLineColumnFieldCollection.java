/*
 * Extends the line-map column field collection with a title string. The title is read from and
 * written to a "title" XML attribute through the readAttr and writeAttr overrides, an absent
 * attribute reading as "", and it takes part in clone, equals and hashCode.
 */
package com.fr.plugin.wysiwyg.chart.map.groupmap;

import com.fr.chartx.data.field.diff.LineMapColumnFieldCollection;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

public class GroupMapLineColumnFieldCollection extends LineMapColumnFieldCollection {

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


    public GroupMapLineColumnFieldCollection clone() throws CloneNotSupportedException {
        GroupMapLineColumnFieldCollection mapColumnFieldCollection = (GroupMapLineColumnFieldCollection)super.clone();

        mapColumnFieldCollection.setTitle(this.getTitle());
        return mapColumnFieldCollection;
    }


    /**
     * Adds the title's hash to the superclass hash; since equals also requires equal titles, equal
     * instances still hash alike.
     */
    public int hashCode() {
        return super.hashCode() + AssistUtils.hashCode(getTitle());
    }

    /**
     * super.equals runs first, and the instanceof check then guards the cast used to read the
     * other title.
     */
    public boolean equals(Object obj) {
        return super.equals(obj) && obj instanceof GroupMapLineColumnFieldCollection &&
                AssistUtils.equals(this.getTitle(), ((GroupMapLineColumnFieldCollection) obj).getTitle());
    }
}
