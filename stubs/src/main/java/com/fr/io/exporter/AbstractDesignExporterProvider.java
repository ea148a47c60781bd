/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.io.exporter;

import java.io.OutputStream;
import java.util.Map;

/**
 * Exports a designer template of one kind: reads it by path and writes it in an export type. The
 * hooks around reading and exporting do nothing unless overridden.
 */
public abstract class AbstractDesignExporterProvider<T> {

    protected AbstractDesignExporterProvider() {
    }

    public abstract ExporterWrapper<T> getExporter(DesignExportType type, T tpl);

    public abstract T readTemplate(String path) throws Exception;

    public void export(OutputStream outputStream, DesignExportType type, String path, Map<String, Object> para) throws Exception {
        beforeRead(type, path, para);
        T t = readTemplate(path);
        afterRead(type, path, para, t);
        beforeExport(type, path, para, t);
        ExporterWrapper<T> exporter = getExporter(type, t);
        if (exporter == null) {
            throw new UnsupportedOperationException("no exporter for " + type);
        }
        exporter.export(outputStream, t, para);
        afterExport(type, path, para, t);
    }

    protected void beforeRead(DesignExportType type, String path, Map<String, Object> para) {
    }

    protected void afterRead(DesignExportType type, String path, Map<String, Object> para, T tpl) {
    }

    protected void beforeExport(DesignExportType type, String path, Map<String, Object> para, T tpl) {
    }

    protected void afterExport(DesignExportType type, String path, Map<String, Object> para, T tpl) {
    }
}
