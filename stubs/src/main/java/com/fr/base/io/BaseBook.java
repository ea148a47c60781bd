/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.io;

import com.fr.base.Parameter;
import com.fr.base.TableData;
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

/**
 * What every template keeps: data sets in insertion order, attribute marks, id and parameters.
 */
public abstract class BaseBook implements IOFile, XMLReadable, Cloneable {

    private Map<String, TableData> tableDatas = new LinkedHashMap<>();
    private Map<String, IOFileAttrMark> attrMarks = new LinkedHashMap<>();
    private String templateID;
    private Parameter[] parameters = new Parameter[0];

    @Override
    public synchronized Iterator<String> getTableDataNameIterator() {
        return new ArrayList<>(tableDatas.keySet()).iterator();
    }

    @Override
    public synchronized TableData getTableData(String name) {
        return tableDatas.get(name);
    }

    @Override
    public synchronized void putTableData(String name, TableData tableData) {
        tableDatas.put(name, tableData);
    }

    @Override
    public synchronized boolean removeTableData(String name) {
        return tableDatas.remove(name) != null;
    }

    @Override
    public synchronized void clearAllTableData() {
        tableDatas.clear();
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends IOFileAttrMark> T getAttrMark(String tag) {
        return (T) attrMarks.get(tag);
    }

    @Override
    public synchronized void addAttrMark(IOFileAttrMark mark) {
        if (mark != null) {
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

    public Parameter[] getParameters() {
        return parameters;
    }

    public void setParameters(Parameter[] parameters) {
        this.parameters = parameters == null ? new Parameter[0] : parameters;
    }

    /**
     * The root tag of the template's XML.
     */
    protected String rootTag() {
        return getClass().getSimpleName();
    }

    /**
     * Reads the template id from the root element.
     */
    @Override
    public void readXML(XMLableReader reader) {
        if (rootTag().equals(reader.getTagName())) {
            String id = reader.getAttrAsString("templateID", null);
            if (id != null) {
                templateID = id;
            }
        }
    }

    @Override
    public void export(OutputStream out) throws Exception {
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        writer.startTAG(rootTag());
        if (templateID != null) {
            writer.attr("templateID", templateID);
        }
        List<String> names;
        synchronized (this) {
            names = new ArrayList<>(tableDatas.keySet());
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
                writer.startTAG(mark.xmlTag()).attr("class", mark.getClass().getName());
                if (mark instanceof XMLWriter) {
                    ((XMLWriter) mark).writeXML(writer);
                }
                writer.end();
            }
        }
        writer.end();
        writer.flush();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        BaseBook clone = (BaseBook) super.clone();
        clone.tableDatas = new LinkedHashMap<>(tableDatas);
        clone.attrMarks = new LinkedHashMap<>(attrMarks);
        return clone;
    }
}
