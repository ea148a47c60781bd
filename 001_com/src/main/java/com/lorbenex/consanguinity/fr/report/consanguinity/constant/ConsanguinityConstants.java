/*
 * String constants for lineage work: the separator for chained parent-child ids, the template file
 * suffixes, and, in Type, the tags that mark what kind of resource each end of a lineage record
 * is.
 */
package com.lorbenex.consanguinity.fr.report.consanguinity.constant;

/**
 * 血缘常量类
 *
 */
public class ConsanguinityConstants {
    //服务器启动编译报表时用到的常量 start
    public static final String ID_SPLITTER = "."; //血缘中父子的链式标识分隔串

    public static final String SUFFIX_CPT = ".cpt";
    public static final String SUFFIX_CPTX = ".cptx";

    //服务器启动编译报表时用到的常量 end

    public static final class Type {
        public static final String TEMPLATE_CPT = "fr_template_cpt";
        public static final String TEMPLATE_TABLE_TATA = "fr_template_table_data";
        public static final String SERVER_TABLE_TATA = "fr_server_Table_Data";
        public static final String CONNECTION = "fr_connection";
        public static final String DB_TABLE = "fr_db_table";
    }
}
