/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data;


/**
 * A chart's data from one data set (by name) and the fields it reads from it.
 */
public class DataSetDefinition extends AbstractDataDefinition implements com.fr.stable.xml.XMLReadable {
    private com.fr.data.impl.NameTableData nameTableData;

    public <T> T getColumnFieldCollection(Class<T> arg0) {
        return super.getColumnFieldCollection(arg0);
    }

    public void setNameTableData(com.fr.data.impl.NameTableData arg0) {
        this.nameTableData = arg0;
    }

    public void setColumnFieldCollection(com.fr.chartx.data.field.AbstractColumnFieldCollection arg0) {
        super.setColumnFieldCollection(arg0);
    }

    public com.fr.chartx.data.field.AbstractColumnFieldCollection getColumnFieldCollection() {
        return super.getColumnFieldCollection(com.fr.chartx.data.field.AbstractColumnFieldCollection.class);
    }

    /** Writes the data set name (a "TableData" element) and the fields. */
    public void writeXML(com.fr.stable.xml.XMLPrintWriter arg0) {
        if (nameTableData != null && nameTableData.getName() != null) {
            arg0.startTAG("TableData").attr("name", nameTableData.getName()).end();
        }
        super.writeXML(arg0);
    }

    public com.fr.data.impl.NameTableData getNameTableData() {
        return nameTableData;
    }

    /** A data set definition holds no formula. */
    public void dealFormula(com.fr.base.chart.cross.FormulaProcessor arg0) {
    }

    public void addDataSetNames(java.util.Set<String> arg0) {
        if (nameTableData != null && nameTableData.getName() != null) {
            arg0.add(nameTableData.getName());
        }
    }

    public void renameTableData(String arg0, String arg1) {
        if (nameTableData != null && arg0 != null && arg0.equals(nameTableData.getName())) {
            nameTableData.setName(arg1);
        }
    }

    /** A copy reading the data set the replacements give for the old one. */
    public com.fr.chartx.data.ChartDataDefinitionProvider createDefinition4Replace(java.util.List<com.fr.data.TableReplacementEntity> arg0) {
        DataSetDefinition copy;
        try {
            copy = clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
        if (arg0 == null || nameTableData == null) {
            return copy;
        }
        for (com.fr.data.TableReplacementEntity entity : arg0) {
            if (entity != null && entity.getOldName() != null && entity.getOldName().equals(nameTableData.getName())) {
                copy.nameTableData = new com.fr.data.impl.NameTableData(entity.getNewName());
                break;
            }
        }
        return copy;
    }

    public void setNameTableData(Object arg0) {
        if (arg0 == null || arg0 instanceof com.fr.data.impl.NameTableData) {
            this.nameTableData = (com.fr.data.impl.NameTableData) arg0;
        }
    }

    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        if (reader.isChildNode() && "TableData".equals(reader.getTagName())) {
            nameTableData = new com.fr.data.impl.NameTableData(reader.getAttrAsString("name", ""));
            return;
        }
        super.readXML(reader);
    }

    /** A copy with its own data set name and fields. */
    @Override
    public DataSetDefinition clone() throws CloneNotSupportedException {
        DataSetDefinition cloned = (DataSetDefinition) super.clone();
        if (nameTableData != null) {
            cloned.nameTableData = (com.fr.data.impl.NameTableData) nameTableData.clone();
        }
        if (getColumnFieldCollection() != null) {
            cloned.setColumnFieldCollection(getColumnFieldCollection().clone());
        }
        return cloned;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DataSetDefinition)) {
            return false;
        }
        DataSetDefinition other = (DataSetDefinition) o;
        String name = nameTableData == null ? null : nameTableData.getName();
        String otherName = other.nameTableData == null ? null : other.nameTableData.getName();
        return java.util.Objects.equals(name, otherName)
                && java.util.Objects.equals(getColumnFieldCollection(), other.getColumnFieldCollection());
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(nameTableData == null ? null : nameTableData.getName(), getColumnFieldCollection());
    }
}
