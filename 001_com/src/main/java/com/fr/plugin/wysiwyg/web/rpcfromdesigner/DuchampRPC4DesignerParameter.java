/*
 * Carries either a table-data map or a parameter array as one XML element, so it can be written to
 * and read from a string. writeXML wraps whichever fields are set in a single outer tag. readXML
 * handles the child TableDataMap and Parameters nodes as the reader visits them. An object built
 * with one constructor has the other field null, and a null field is simply not written.
 */
package com.fr.plugin.wysiwyg.web.rpcfromdesigner;

import com.fr.base.BaseXMLUtils;
import com.fr.base.Parameter;
import com.fr.base.TableData;
import com.fr.data.core.TableDataXmlUtils;
import com.fr.stable.xml.StableXMLUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于帆软rpc服务传输 Parameter[]、Map<String, TableData>
 */
public class DuchampRPC4DesignerParameter implements XMLable {
    /**
     * This is the name of the outer element. readXML does not check it and reacts only to child
     * tag names.
     */
    private static final String XML_TAG = "DuchampRPC4DesignerParameter";
    private Map<String, TableData> tableDataMap;
    private Parameter[] parameters;

    public DuchampRPC4DesignerParameter() {

    }

    public DuchampRPC4DesignerParameter(Map<String, TableData> tableDataMap) {
        this.tableDataMap = tableDataMap;
    }

    public DuchampRPC4DesignerParameter(Parameter[] parameters) {
        this.parameters = parameters;
    }

    public Map<String, TableData> getTableDataMap() {
        return tableDataMap;
    }

    public void setTableDataMap(Map<String, TableData> tableDataMap) {
        this.tableDataMap = tableDataMap;
    }

    public Parameter[] getParameters() {
        return parameters;
    }

    public void setParameters(Parameter[] parameters) {
        this.parameters = parameters;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return null;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            if (reader.getTagName().equals("TableDataMap")) {
                reader.readXMLObject(new XMLReadable() {
                    @Override
                    public void readXML(XMLableReader reader) {
                        // The map is created on the attribute event of the TableDataMap node, so
                        // entries read from its children go into a fresh map.
                        if (reader.isAttr()) {
                            tableDataMap = new HashMap<>();
                        }
                        if (reader.isChildNode()) {
                            // Each child's name attribute becomes the map key, and children whose
                            // table data cannot be read are skipped.
                            String name = reader.getAttrAsString("name", null);
                            TableData tableData = TableDataXmlUtils.readXMLTableData(reader);
                            if (tableData != null) {
                                tableDataMap.put(name, tableData);
                            }
                        }
                    }
                });
            } else if ("Parameters".equals(reader.getTagName())) {
                this.parameters = BaseXMLUtils.readParameters(reader);
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        if (tableDataMap != null) {
            writer.startTAG("TableDataMap");

            // Entries with a null value are skipped, so reading back what was written gives only
            // the non-null entries, keyed by their names.
            for (String key : tableDataMap.keySet()) {
                TableData tableData = tableDataMap.get(key);
                if (tableData != null) {
                    TableDataXmlUtils.writeXMLTableData(writer, tableData, key);
                }
            }

            writer.end();
        }
        if (parameters!= null) {
            StableXMLUtils.writeParameters(writer, parameters);
        }
        writer.end();
    }


}
