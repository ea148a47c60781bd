/*
 * Defines the parser that turns a prepare table into a SqlParseResult, with a swappable
 * process-wide default held in Holder.
 */
package com.lorbenex.app.reuse.core.data.table.parse;

public interface SqlPrepareTableParser {
    /**
     * 解析prepareTable，得到其中用到的表与字段
     *
     * @param sqlPrepareTable 包含表的数据集合
     * @return sql解析的结果，包括表与字段的关系
     */
    SqlParseResult parse(SqlParsePrepareTable<?> sqlPrepareTable);

    /**
     * The default parser is SqlPrepareTableParserImpl.
     */
    class Holder {
        private static SqlPrepareTableParser PARSER = new SqlPrepareTableParserImpl();

        /**
         * Each manager reads the parser once, when it is constructed, so calling set later does
         * not affect existing managers.
         */
        public static void set(SqlPrepareTableParser sqlPrepareTableParser) {
            PARSER = sqlPrepareTableParser;
        }

        public static SqlPrepareTableParser get() {
            return PARSER;
        }
    }

}
