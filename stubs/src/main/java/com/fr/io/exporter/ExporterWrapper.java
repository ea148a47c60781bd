/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.io.exporter;

import java.io.OutputStream;
import java.util.Map;

/** Exports one template to a stream. */
public interface ExporterWrapper<T> {

    void export(OutputStream outputStream, T template, Map<String, Object> para) throws Exception;
}
