/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general.xml;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.Base64;

/**
 * Writes an object as an element that names its class, and reads it back by making an object of
 * that class and letting it read the element.
 */
public class GeneralXMLTools {

    private GeneralXMLTools() {
    }

    public static void writeXMLable(XMLPrintWriter writer, XMLable xmlable, String tag) {
        if (xmlable == null) {
            return;
        }
        writer.startTAG(tag).attr("class", xmlable.getClass().getName());
        xmlable.writeXML(writer);
        writer.end();
    }

    /** The object the current element holds, or null when its class is unknown or cannot be made. */
    public static XMLable readXMLable(XMLableReader reader) {
        String className = reader.getAttrAsString("class", null);
        if (className == null) {
            return null;
        }
        try {
            Object o = Class.forName(className).getDeclaredConstructor().newInstance();
            if (!(o instanceof XMLable)) {
                return null;
            }
            reader.readXMLObject((XMLable) o);
            return (XMLable) o;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static void writeByteArray(XMLPrintWriter writer, byte[] bytes) {
        if (bytes != null) {
            writer.textNode(Base64.getEncoder().encodeToString(bytes));
        }
    }

    public static byte[] readByteArray(XMLableReader reader) {
        String text = reader.getElementValue();
        return text == null ? null : Base64.getDecoder().decode(text.trim());
    }
}
