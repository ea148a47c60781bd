/*
 * MySQL dialect whose column handling comes from MysqlCustomColumnDialect and whose table creation
 * emits CREATE TABLE IF NOT EXISTS with InnoDB, utf8mb4 binary collation and dynamic row format.
 */
package com.lorbenex.app.reuse.core.data.dialect.mysql;

import com.fr.cbb.dialect.entity.DdlTable;
import com.fr.cbb.dialect.impl.MySQLDialect;

public class Mysql8CustomDialect extends MySQLDialect {
    public static final String DRIVER_8 = "com.mysql.cj.jdbc.Driver";
    public static final String DRIVER = "com.mysql.jdbc.Driver";

    public Mysql8CustomDialect() {
        super(new MysqlCustomColumnDialect());
    }

    /**
     * see MySQLDialect
     *
     * @param table 表
     * @return 表字符串
     */
    @Override
    public String createTable(DdlTable table) {
        String tableFormat = "CREATE TABLE IF NOT EXISTS %s (\n" +
                "%s \n" +
                ") ENGINE = InnoDB CHARACTER SET = utf8mb4 COLLATE = utf8mb4_bin ROW_FORMAT = Dynamic;";
        String tableFrame = createTableInnerContent(table);
        // The first placeholder takes the result of transformTable, the second the column body
        // built by createTableInnerContent.
        return String.format(tableFormat, transformTable(table), tableFrame);
    }
}
