/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.base.TableData;
import com.fr.config.holder.Conf;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

import java.util.ArrayList;
import java.util.List;

/**
 * A data set kept in the template itself: columns with their classes, and rows of values.
 */
public class EmbeddedTableData extends TableData implements com.fr.stable.xml.XMLWriter {

    private static final long serialVersionUID = 1L;

    private final List<String> columnNames = new ArrayList<>();
    private final List<Class> columnClasses = new ArrayList<>();
    private final Conf<RowDataWrapper> rowDataConf = new Conf<>(new RowDataWrapper());

    public void addColumn(String name, Class type) {
        columnNames.add(name);
        columnClasses.add(type == null ? String.class : type);
    }

    public void addRow(List<?> row) {
        rowDataConf.get().getRowData().add(new ArrayList<Object>(row));
    }

    public int getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(int index) {
        return columnNames.get(index);
    }

    public Class getColumnClass(int index) {
        return getColumnClass().get(index);
    }

    public List<Class> getColumnClass() {
        return columnClasses;
    }

    public int getRowCount() {
        return rowDataConf.get().getRowData().size();
    }

    public Conf<RowDataWrapper> getRowDataConf() {
        return rowDataConf;
    }

    /**
     * Reads what writeXML writes: a Column (name, class) per column and a Row of V values per row;
     * values come back as text, an empty V with null="true" as null.
     */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        if (!reader.isChildNode()) {
            return;
        }
        if ("Column".equals(reader.getTagName())) {
            Class type = String.class;
            try {
                type = Class.forName(reader.getAttrAsString("class", String.class.getName()));
            } catch (ClassNotFoundException ignore) {
            }
            addColumn(reader.getAttrAsString("name", ""), type);
        } else if ("Row".equals(reader.getTagName())) {
            final List<Object> row = new ArrayList<>();
            reader.readXMLObject(value -> {
                if (value.isChildNode() && "V".equals(value.getTagName())) {
                    row.add(value.getAttrAsBoolean("null", false) ? null : value.getElementValue());
                }
            });
            addRow(row);
        }
    }

    @Override
    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
        for (int i = 0; i < columnNames.size(); i++) {
            writer.startTAG("Column").attr("name", columnNames.get(i)).attr("class", columnClasses.get(i).getName()).end();
        }
        for (Object row : rowDataConf.get().getRowData()) {
            writer.startTAG("Row");
            if (row instanceof List) {
                for (Object value : (List<?>) row) {
                    writer.startTAG("V");
                    if (value == null) {
                        writer.attr("null", true);
                    } else {
                        writer.textNode(String.valueOf(value));
                    }
                    writer.end();
                }
            }
            writer.end();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public DataModel createDataModel(Calculator calculator) {
        List<List<Object>> rows = new ArrayList<>();
        for (Object row : rowDataConf.get().getRowData()) {
            rows.add(row instanceof List ? (List<Object>) row : new ArrayList<>());
        }
        return new ListDataModel(columnNames, rows);
    }
}
