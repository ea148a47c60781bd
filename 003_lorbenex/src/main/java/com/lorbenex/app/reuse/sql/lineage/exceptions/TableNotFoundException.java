/*
 * Unchecked lineage error for a missing table, taking only a message.
 */
package com.lorbenex.app.reuse.sql.lineage.exceptions;

/**
 * 表不存在
 **/
public class TableNotFoundException extends LineageRuntimeException {

    public TableNotFoundException(String message) {
        super(message);
    }
}
