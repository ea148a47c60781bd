/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.unexpected;

public enum FineDialectExecuteErrorCode {
    CREATE_EXECUTOR_ERROR,
    GET_DIALECT_ERROR,
    QUERY_ERROR,
    UPDATE_ERROR,
    METADATA_ERROR
}
