/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.xml;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads an XML document into a readable and writes a writer out as an XML document (UTF-8).
 */
public final class XMLTools {

    private XMLTools() {
    }

    /**
     * Hands the root element of the stream to the readable; a stream with no element reads nothing.
     */
    public static void readInputStreamXML(XMLReadable readable, InputStream in) throws Exception {
        if (readable == null || in == null) {
            return;
        }
        XMLableReader reader = XMLableReader.createXMLableReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        if (reader != null) {
            reader.readXMLObject(readable);
        }
    }

    public static void writeOutputStreamXML(XMLWriter writer, OutputStream out) {
        XMLPrintWriter printWriter = XMLPrintWriter.create(out);
        printWriter.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        writer.writeXML(printWriter);
        printWriter.flush();
    }
}
