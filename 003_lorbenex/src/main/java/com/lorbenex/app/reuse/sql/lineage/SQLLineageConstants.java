/*
 * Holds the "*" string under the name ALL for lineage code.
 */
package com.lorbenex.app.reuse.sql.lineage;

public class SQLLineageConstants {
    
    public static String ALL = "*";
}
