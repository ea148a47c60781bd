/*
 * Adds a title string to the area map field collection, saved as an XML attribute and included in
 * copies, equality and hashing.
 */
package com.fr.plugin.wysiwyg.chart.map.groupmap;

import com.fr.chartx.data.field.diff.AreaMapColumnFieldCollection;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

public class GroupMapAreaColumnFieldCollection extends AreaMapColumnFieldCollection {
    private String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    protected void readAttr(XMLableReader r) {
        // A missing title attribute reads as an empty string, not null, matching the field's
        // default.
        this.setTitle(r.getAttrAsString("title", ""));
    }

    protected void writeAttr(XMLPrintWriter writer) {
        writer.attr("title", this.getTitle());
    }

    @Override
    public GroupMapAreaColumnFieldCollection clone() throws CloneNotSupportedException {
        GroupMapAreaColumnFieldCollection result = (GroupMapAreaColumnFieldCollection) super.clone();
        // Strings are immutable, so sharing the reference is enough for the copy.
        result.setTitle(this.getTitle());
        return result;
    }

    @Override
    public int hashCode() {
        // The title hash is added to the parent's hash, so objects that are equal also hash
        // equally.
        return super.hashCode() + AssistUtils.hashCode(this.getTitle());
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof check guards the cast, so a plain parent instance is never equal to this
        // type.
        return super.equals(obj)
                && obj instanceof GroupMapAreaColumnFieldCollection
                && AssistUtils.equals(this.getTitle(), ((GroupMapAreaColumnFieldCollection) obj).getTitle());
    }
}
