/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.core;

import com.fr.base.TableData;
import com.fr.data.Dictionary;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * XML of data sets and dictionaries: an element with the object's class (and a data set's name),
 * holding what the object writes of itself.
 */
public class TableDataXmlUtils {

    /** The data set of the element the reader is at, or null when its class can't be made. */
    public static TableData readXMLTableData(XMLableReader reader) {
        return read(reader, TableData.class);
    }

    public static void writeXMLTableData(XMLPrintWriter writer, TableData tableData, String name) {
        writer.startTAG("TableData").attr("name", name).attr("class", tableData.getClass().getName());
        if (tableData instanceof XMLWriter) {
            ((XMLWriter) tableData).writeXML(writer);
        }
        writer.end();
    }

    public static Dictionary readXMLDictionary(XMLableReader reader) {
        return read(reader, Dictionary.class);
    }

    public static void writeXMLDictionary(XMLPrintWriter writer, Dictionary dictionary) {
        writer.startTAG("Dictionary").attr("class", dictionary.getClass().getName());
        if (dictionary instanceof XMLWriter) {
            ((XMLWriter) dictionary).writeXML(writer);
        }
        writer.end();
    }

    private static <T> T read(XMLableReader reader, Class<T> type) {
        String className = reader.getAttrAsString("class", null);
        if (className == null) {
            return null;
        }
        try {
            Object o = Class.forName(className, true, TableDataXmlUtils.class.getClassLoader()).getDeclaredConstructor().newInstance();
            if (!type.isInstance(o)) {
                return null;
            }
            if (o instanceof XMLReadable) {
                reader.readXMLObject((XMLReadable) o);
            }
            return type.cast(o);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("cannot read " + className + ": " + e.getMessage(), e);
            return null;
        }
    }
}
