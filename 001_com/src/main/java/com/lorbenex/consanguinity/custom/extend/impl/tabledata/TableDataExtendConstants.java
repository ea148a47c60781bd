/*
 * Integer codes for TableDataExtend.tableDataType naming the dataset kind; 0 is used by
 * TableDataExtend.DEFAULT.
 */
package com.lorbenex.consanguinity.custom.extend.impl.tabledata;

public class TableDataExtendConstants {
    public static class TableDataType{
        public static final int DEFAULT = 0;
        public static final int SQL = 1;
        public static final int APP = 2;
        public static final int CLASS = 3;
        public static final int EMBED = 4;
    }

}
