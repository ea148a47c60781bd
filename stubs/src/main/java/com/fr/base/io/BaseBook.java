/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.io;

import com.fr.base.Parameter;
import com.fr.base.TableData;
import com.fr.base.iofile.attr.TemplateIdAttrMark;
import com.fr.data.AbstractTableDataSource;
import com.fr.data.impl.DBTableData;
import com.fr.stable.fun.IOFileAttrMark;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * What every template keeps: data sets in insertion order (as every table data source), attribute
 * marks, id and parameters.
 */
public abstract class BaseBook extends AbstractTableDataSource implements IOFile, XMLReadable, Cloneable, AttrMark {

    private Map<String, IOFileAttrMark> attrMarks = new LinkedHashMap<>();
    private String templateID;
    protected List<Parameter> parameters = new ArrayList<>();

    @Override
    public synchronized void clearAllTableData() {
        tableDataNameList.clear();
        tableDataList.clear();
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends IOFileAttrMark> T getAttrMark(String tag) {
        return (T) attrMarks.get(tag);
    }

    @Override
    public synchronized void addAttrMark(IOFileAttrMark mark) {
        if (mark != null) {
            // the template id mark holds the template's id
            if (mark instanceof TemplateIdAttrMark && ((TemplateIdAttrMark) mark).getTemplateId() != null) {
                templateID = ((TemplateIdAttrMark) mark).getTemplateId();
            }
            attrMarks.put(mark.xmlTag(), mark);
        }
    }

    /**
     * The tags of the attribute marks, in the order they were added.
     */
    public synchronized Iterator<String> getAllMarkName() {
        return new ArrayList<>(attrMarks.keySet()).iterator();
    }

    public synchronized void removeAttrMark(String tag) {
        attrMarks.remove(tag);
    }

    @Override
    public String getTemplateID() {
        return templateID;
    }

    @Override
    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

    public void clearParameters() {
        parameters.clear();
    }

    public Parameter[] getParameters() {
        return parameters.toArray(new Parameter[0]);
    }

    public void setParameters(Parameter[] parameters) {
        this.parameters = new ArrayList<>();
        if (parameters != null) {
            for (Parameter parameter : parameters) {
                this.parameters.add(parameter);
            }
        }
    }

    /**
     * Reads the template from its XML (UTF-8).
     */
    public void readStream(java.io.InputStream in) throws Exception {
        readStream(XMLableReader.createXMLableReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)));
    }

    /**
     * Reads the template from the reader standing at its root element.
     */
    public void readStream(XMLableReader reader) throws Exception {
        reader.readXMLObject(this);
    }

    /**
     * Gives the template a fresh id when it has none.
     */
    protected void assertTemplateId() {
        if (templateID == null || templateID.isEmpty()) {
            templateID = UUID.randomUUID().toString();
        }
    }

    /**
     * Hook for subclasses: reads what they add to a child element.
     */
    protected void readExtra(XMLableReader reader) {
    }

    /**
     * Hook for subclasses: writes their design-time settings.
     */
    protected void writeDesign(XMLPrintWriter writer) {
    }

    /**
     * Hook for subclasses: writes what they add after the main content.
     */
    protected void writeExtra(XMLPrintWriter writer) {
    }

    /**
     * The root tag of the template's XML.
     */
    protected String rootTag() {
        return getClass().getSimpleName();
    }

    /**
     * Reads the template id from the root element, the attribute marks (child elements naming
     * their class) and the data sets of its TableDataMap.
     */
    @Override
    public void readXML(XMLableReader reader) {
        if (rootTag().equals(reader.getTagName())) {
            String id = reader.getAttrAsString("templateID", null);
            if (id != null) {
                templateID = id;
            }
        } else if (reader.isChildNode() && reader.getAttrAsString("class", null) != null) {
            com.fr.stable.xml.XMLable mark = com.fr.general.xml.GeneralXMLTools.readXMLable(reader);
            if (mark instanceof IOFileAttrMark) {
                addAttrMark((IOFileAttrMark) mark);
            }
        } else if (reader.isChildNode() && "TemplateIdAttMark".equals(reader.getTagName())) {
            String id = reader.getAttrAsString("templateId", null);
            if (id != null) {
                templateID = id;
            }
        } else if (reader.isChildNode() && "TableDataMap".equals(reader.getTagName())) {
            reader.readXMLObject(this::readTableData);
        }
    }

    /**
     * Reads one data set of the TableDataMap as writeXML writes it, named as the map names it; one
     * whose class cannot be made is left out.
     */
    private void readTableData(XMLableReader reader) {
        if (!reader.isChildNode() || !"TableData".equals(reader.getTagName())) {
            return;
        }
        String name = reader.getAttrAsString("name", null);
        TableData tableData = com.fr.data.core.TableDataXmlUtils.readXMLTableData(reader);
        if (tableData instanceof DBTableData) {
            ((DBTableData) tableData).setName(name);
        }
        if (name != null && tableData != null) {
            putTableData(name, tableData);
        }
    }

    @Override
    public boolean export(OutputStream out) throws Exception {
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        writer.startTAG(rootTag());
        writeXML(writer);
        writer.end();
        writer.flush();
        return true;
    }

    /**
     * Writes the content inside the root element: template id (as its attribute mark), data sets
     * and attribute marks.
     */
    public void writeXML(XMLPrintWriter writer) {
        if (templateID != null) {
            writeAttrMark(writer, new TemplateIdAttrMark(templateID));
        }
        List<String> names;
        synchronized (this) {
            names = new ArrayList<>(tableDataNameList);
        }
        if (!names.isEmpty()) {
            writer.startTAG("TableDataMap");
            for (String name : names) {
                writer.startTAG("TableData").attr("name", name);
                TableData td = getTableData(name);
                if (td != null) {
                    writer.attr("class", td.getClass().getName());
                }
                if (td instanceof XMLWriter) {
                    ((XMLWriter) td).writeXML(writer);
                }
                writer.end();
            }
            writer.end();
        }
        synchronized (this) {
            for (IOFileAttrMark mark : attrMarks.values()) {
                if (templateID == null || !(mark instanceof TemplateIdAttrMark)) {
                    writeAttrMark(writer, mark);
                }
            }
        }
    }

    private static void writeAttrMark(XMLPrintWriter writer, IOFileAttrMark mark) {
        writer.startTAG(mark.xmlTag()).attr("class", mark.getClass().getName());
        if (mark instanceof XMLWriter) {
            ((XMLWriter) mark).writeXML(writer);
        }
        writer.end();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        BaseBook clone = (BaseBook) super.clone();
        clone.tableDataNameList = new ArrayList<>(tableDataNameList);
        clone.tableDataList = new ArrayList<>(tableDataList);
        clone.attrMarks = new LinkedHashMap<>(attrMarks);
        clone.parameters = new ArrayList<>(parameters);
        return clone;
    }
}
