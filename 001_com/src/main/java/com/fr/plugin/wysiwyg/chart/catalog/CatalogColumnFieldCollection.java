/*
 * Holds the catalog chart's data settings: a free-text theme name plus a node-name column and a
 * node-content column, which CatalogChart pairs row by row. Only the theme name is added to the
 * parent's XML attributes here.
 */
package com.fr.plugin.wysiwyg.chart.catalog;

import com.fr.chartx.data.field.ColumnField;
import com.fr.plugin.wysiwyg.chart.dataconfig.ColumnFieldCollectionWithIntervalTime;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

public class CatalogColumnFieldCollection extends ColumnFieldCollectionWithIntervalTime {
    private String themeName;
    private ColumnField nodeName = new ColumnField();
    private ColumnField nodeContent = new ColumnField();

    public CatalogColumnFieldCollection() {
    }

    public String getThemeName() {
        return this.themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public ColumnField getNodeName() {
        return this.nodeName;
    }

    public void setNodeName(ColumnField nodeName) {
        this.nodeName = nodeName;
    }

    public ColumnField getNodeContent() {
        return this.nodeContent;
    }

    public void setNodeContent(ColumnField nodeContent) {
        this.nodeContent = nodeContent;
    }

    protected void readAttr(XMLableReader reader) {
        super.readAttr(reader);
        // A missing themeName attribute reads as an empty string rather than null.
        this.setThemeName(reader.getAttrAsString("themeName", ""));
    }

    protected void writeAttr(XMLPrintWriter writer) {
        super.writeAttr(writer);
        writer.attr("themeName", this.getThemeName());
    }

    public int hashCode() {
        // Adds the theme name and both columns to the parent's hash, so two collections that
        // differ only in these fields usually hash differently.
        return super.hashCode() + AssistUtils.hashCode(new Object[]{this.getThemeName(), this.getNodeName(), this.getNodeContent()});
    }
}
