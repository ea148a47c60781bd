/*
 * Unchecked lineage error for a duplicated table, taking only a message.
 */
package com.lorbenex.app.reuse.sql.lineage.exceptions;

/**
 * 表重复
 **/
public class TableDuplicateException extends LineageRuntimeException {

    public TableDuplicateException(String message) {
        super(message);
    }
}
