/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.xml;

import com.fr.third.javax.xml.stream.XMLStreamException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Opens an XML stream for reading with an XMLableReader.
 */
public class XMLReaderHelper {

    private XMLReaderHelper() {
    }

    /**
     * A reader at the root element of the stream, or null when the stream holds no element.
     */
    public static XMLableReader createXMLableReader(InputStream in, String encoding) throws XMLStreamException, IOException {
        if (in == null) {
            return null;
        }
        return XMLableReader.createXMLableReader(new InputStreamReader(in, encoding));
    }
}
