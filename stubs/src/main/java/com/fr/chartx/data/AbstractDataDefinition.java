/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data;


public abstract class AbstractDataDefinition implements com.fr.chartx.data.ChartDataDefinitionProvider {
    public AbstractDataDefinition clone() throws CloneNotSupportedException {
        return (AbstractDataDefinition) super.clone();
    }

    private com.fr.chartx.data.field.AbstractColumnFieldCollection columnFieldCollection;

    /** The field collection when it is of the type, else null. */
    public <T> T getColumnFieldCollection(Class<T> type) {
        return type.isInstance(columnFieldCollection) ? type.cast(columnFieldCollection) : null;
    }

    public void setColumnFieldCollection(com.fr.chartx.data.field.AbstractColumnFieldCollection columnFieldCollection) {
        this.columnFieldCollection = columnFieldCollection;
    }

    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        if (reader.isChildNode() && "FieldCollection".equals(reader.getTagName())) {
            com.fr.stable.xml.XMLable collection = com.fr.general.xml.GeneralXMLTools.readXMLable(reader);
            if (collection instanceof com.fr.chartx.data.field.AbstractColumnFieldCollection) {
                columnFieldCollection = (com.fr.chartx.data.field.AbstractColumnFieldCollection) collection;
            }
        }
    }

    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
        com.fr.general.xml.GeneralXMLTools.writeXMLable(writer, columnFieldCollection, "FieldCollection");
    }
}
