/*
 * Signals that an export stopped because it was canceled. create builds the message from an export
 * context, naming its export id and the ids of its business entities.
 */
package com.lorbenex.app.reuse.core.exception;

import com.lorbenex.app.reuse.core.export.ReuseExportContext;

import java.util.stream.Collectors;

public class ReuseExportCancelException extends RuntimeException{
    private static final long serialVersionUID = -4568263716750226585L;

    public ReuseExportCancelException(String message) {
        super(message);
    }

    public static ReuseExportCancelException create(ReuseExportContext context) {
        return new ReuseExportCancelException(getMessage(context));
    }

    private static String getMessage(ReuseExportContext context) {
        // Joins the entity map keys in the map's iteration order, so keys a and b give "a,b". The
        // context must already have its entity map set, because that map is null until
        // setBizEntityMap runs.
        String entityIds = context.getBizEntityMap().keySet().stream().collect(Collectors.joining(","));
        return String.format("export canceled, exportId：%s, entityIds is [%s]", context.getExportId(), entityIds);
    }

}
