/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.io.exporter;

import com.fr.base.io.IOFile;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLWriter;

import java.io.OutputStream;
import java.util.Map;

/**
 * Writes a template as its XML (the template writes its table data into it): a template file as
 * the whole file it exports, another XML writer as its XML. Other templates can't be exported.
 */
public class EmbeddedTableDataExporter {

    public void export(OutputStream outputStream, Object template, Map<String, Object> para) throws Exception {
        if (template instanceof IOFile) {
            // a template file writes itself whole, as its reader reads it
            try {
                ((IOFile) template).export(outputStream);
            } finally {
                outputStream.close();
            }
            return;
        }
        if (!(template instanceof XMLWriter)) {
            throw new UnsupportedOperationException("template can't be written as XML: " + (template == null ? null : template.getClass().getName()));
        }
        try {
            XMLPrintWriter writer = XMLPrintWriter.create(outputStream);
            ((XMLWriter) template).writeXML(writer);
            writer.flush();
        } finally {
            outputStream.close();
        }
    }
}
