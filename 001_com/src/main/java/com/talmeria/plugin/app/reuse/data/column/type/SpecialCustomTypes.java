/*
 * Names integer column type codes for PostgreSQL, SQL Server and Oracle types, some of them
 * aliases of standard java.sql.Types codes. The NotSupportColumnType enum pairs each code with a
 * database key and a scene (export or mask). Its two static lookups scan every constant and return
 * the codes that match one key and one scene. The extension classes call these lookups through
 * their base class, and their type maps use the custom constants defined here.
 */
package com.talmeria.plugin.app.reuse.data.column.type;

import com.lorbenex.app.reuse.core.data.database.DBKey;
import com.lorbenex.app.reuse.core.data.database.mysql.MysqlKey;
import com.lorbenex.app.reuse.core.data.database.oracle.OracleKey;
import com.lorbenex.app.reuse.core.data.database.pgsql.PgsqlKey;
import com.lorbenex.app.reuse.core.data.database.sqlserver.SqlserverKey;

import java.sql.Types;
import java.util.HashSet;
import java.util.Set;

public interface SpecialCustomTypes {

    /**
     * PostgreSQL codes; BYTEA reuses the standard BINARY code.
     */
    interface PostgreSqlCustomType {
        int UUID = -100;
        int JSON = 114;
        int JSONB = 3802;
        int BYTEA = Types.BINARY;
    }

    interface SqlserverCustomType {
        int DATETIME2 = -155;

        /**
         * Shares -155 with DATETIME2, so no lookup by code can tell the two apart, and the export
         * entry and type mapping made for DATETIMEOFFSET apply to DATETIME2 as well.
         */
        int DATETIMEOFFSET = -155;

        int SQL_VARIANT = -156;

        int GEOMETRY = -157;

        int GEOGRAPHY = -158;

        /**
         * HIERARCHY_ID and TIMESTAMP reuse standard codes, so any lookup by code treats them the
         * same as plain VARBINARY and BINARY columns.
         */
        int HIERARCHY_ID = Types.VARBINARY;

        int TIMESTAMP = Types.BINARY;

    }

    /**
     * Oracle codes used by the Oracle type map and by the unsupported table below.
     */
    interface OracleCustomType {

        int BFILE = -13;

        int BINARY_FLOAT = 100;

        int BINARY_DOUBLE = 101;

        int TIMESTAMPTZ = -101;

        int TIMESTAMPLTZ = -102;

        int INTERVALYEARTOMONTH = -103;

        int INTERVALDAYTOSECOND = -104;
    }

    /**
     * Each constant marks one type code of one database as unsupported in one scene. A code may
     * appear in several constants; MySQL LONGVARBINARY, for example, is listed three times.
     */
    enum NotSupportColumnType {

        MYSQL_BINARY(MysqlKey.KEY, Types.BINARY, NotSupportTypeScene.NOT_SUPPORT_EXPORT),
        // tinyblob
        MYSQL_TINY_BLOB(MysqlKey.KEY, Types.VARBINARY, NotSupportTypeScene.NOT_SUPPORT_MASK),
        // blob
        MYSQL_BLOB(MysqlKey.KEY, Types.LONGVARBINARY, NotSupportTypeScene.NOT_SUPPORT_EXPORT),
        // mediumblob
        MYSQL_MEDIUM_BLOB(MysqlKey.KEY, Types.LONGVARBINARY, NotSupportTypeScene.NOT_SUPPORT_EXPORT),
        // longblob
        MYSQL_LONG_BLOB(MysqlKey.KEY, Types.LONGVARBINARY, NotSupportTypeScene.NOT_SUPPORT_EXPORT),
        // varbinary
        MYSQL_VARBINARY(MysqlKey.KEY, Types.VARBINARY, NotSupportTypeScene.NOT_SUPPORT_MASK),

        // 二进制双精度浮点型
        ORACLE_BINARY_DOUBLE(OracleKey.KEY, OracleCustomType.BINARY_DOUBLE, NotSupportTypeScene.NOT_SUPPORT_MASK),

        // 二进制单精度浮点型
        ORACLE_BINARY_FLOAT(OracleKey.KEY, OracleCustomType.BINARY_FLOAT, NotSupportTypeScene.NOT_SUPPORT_MASK),

        // bfile
        ORACLE_BFILE(OracleKey.KEY, OracleCustomType.BFILE, NotSupportTypeScene.NOT_SUPPORT_EXPORT),

        // 时间区间（天-秒）
        ORACLE_INTERVAL_DAY_TO_SECOND(OracleKey.KEY, OracleCustomType.INTERVALDAYTOSECOND,
                NotSupportTypeScene.NOT_SUPPORT_EXPORT),

        // 时间区间（年-月）
        ORACLE_INTERVAL_YEAR_TO_MONTH(OracleKey.KEY, OracleCustomType.INTERVALYEARTOMONTH,
                NotSupportTypeScene.NOT_SUPPORT_EXPORT),

        ORACLE_TIMESTAMP_WITH_TIME_ZONE(OracleKey.KEY, OracleCustomType.TIMESTAMPTZ,
                NotSupportTypeScene.NOT_SUPPORT_EXPORT),

        /**
         * SQLSERVER_HIERARCHY_ID and SQLSERVER_TIMESTAMP repeat the VARBINARY and BINARY codes of
         * these two entries, so they add nothing new to the export set.
         */
        SQLSERVER_BINARY(SqlserverKey.KEY, Types.BINARY, NotSupportTypeScene.NOT_SUPPORT_EXPORT),
        SQLSERVER_VARBINARY(SqlserverKey.KEY, Types.VARBINARY, NotSupportTypeScene.NOT_SUPPORT_EXPORT),
        SQLSERVER_GEOMETRY(SqlserverKey.KEY, SqlserverCustomType.GEOMETRY, NotSupportTypeScene.NOT_SUPPORT_EXPORT),
        SQLSERVER_GEOGRAPHY(SqlserverKey.KEY, SqlserverCustomType.GEOGRAPHY, NotSupportTypeScene.NOT_SUPPORT_EXPORT),
        SQLSERVER_DATETIME_OFFSET(SqlserverKey.KEY, SqlserverCustomType.DATETIMEOFFSET,
                NotSupportTypeScene.NOT_SUPPORT_EXPORT),
        SQLSERVER_HIERARCHY_ID(SqlserverKey.KEY, Types.VARBINARY, NotSupportTypeScene.NOT_SUPPORT_EXPORT),
        /**
         * SQL_VARIANT is the only SQL Server entry in the mask scene; every other SQL Server entry
         * blocks export.
         */
        SQLSERVER_SQL_VARIANT(SqlserverKey.KEY, SqlserverCustomType.SQL_VARIANT, NotSupportTypeScene.NOT_SUPPORT_MASK),
        SQLSERVER_TIMESTAMP(SqlserverKey.KEY, Types.BINARY, NotSupportTypeScene.NOT_SUPPORT_EXPORT),

        /**
         * Listed under the PostgreSQL JSON code, so it marks PostgreSQL JSON columns as unsupported
         * for export.
         */
        PGSQL_JSON(PgsqlKey.KEY, PostgreSqlCustomType.JSON, NotSupportTypeScene.NOT_SUPPORT_EXPORT);

        /**
         * Compared by identity in getTypes, not by equals.
         */
        private final DBKey dbKey;
        private final int value;
        /**
         * The single scene in which this code is unsupported.
         */
        private final NotSupportTypeScene notSupportType;

        NotSupportColumnType(DBKey dbKey, int value, NotSupportTypeScene notSupportType) {
            this.dbKey = dbKey;
            this.value = value;
            this.notSupportType = notSupportType;
        }

        /**
         * Export-scene lookup; every call returns a fresh set.
         */
        public static Set<Integer> notSupportTypes(DBKey dbKey) {
            return SpecialCustomTypes.NotSupportColumnType.getTypes(dbKey,
                    NotSupportTypeScene.NOT_SUPPORT_EXPORT);
        }

        /**
         * Mask-scene lookup; for MysqlKey.KEY the two VARBINARY entries collapse to the set
         * {VARBINARY}.
         */
        public static Set<Integer> notSupportMaskTypes(DBKey dbKey) {
            return getTypes(dbKey,
                    NotSupportTypeScene.NOT_SUPPORT_MASK);
        }

        /**
         * Scans all constants in a linear pass. Keys are compared with ==, so only the exact DBKey
         * instance stored in a constant matches, and a key with no entries gives an empty set. For
         * example, MysqlKey.KEY in the export scene gives {BINARY, LONGVARBINARY}, because the
         * three blob entries share one code.
         */
        private static Set<Integer> getTypes(DBKey dbKey,
                                             NotSupportTypeScene type) {
            Set<Integer> types = new HashSet<>();
            for (NotSupportColumnType columnType : NotSupportColumnType.values()) {
                if (columnType.getDbKey() == dbKey &&
                        columnType.getNotSupportType() == type) {
                    // The HashSet drops repeated codes, so callers see each code once.
                    types.add(columnType.getValue());
                }
            }
            return types;
        }

        public DBKey getDbKey() {
            return dbKey;
        }

        public int getValue() {
            return value;
        }

        public NotSupportTypeScene getNotSupportType() {
            return notSupportType;
        }
    }

    /**
     * The two scenes an entry can belong to; export and mask are looked up separately and never
     * merged.
     */
    enum NotSupportTypeScene {
        NOT_SUPPORT_EXPORT,
        NOT_SUPPORT_MASK,
        ;
    }

}
