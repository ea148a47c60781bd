/*
 * Constants for the reuse engine: the temporary packing folder and the kinds of data table, each
 * bound to an int code through ReuseTableType.
 */
package com.lorbenex.app.reuse;

import com.lorbenex.app.reuse.core.data.ReuseTableType;

/**
 * 复用引擎的常量（资源中心目录布局的常量见 com.lorbenex.resource.center.ReuseConstants）
 */
public class ReuseConstants {

    /**
     * 复用包打包、解包用的临时目录，相对于工作目录
     */
    public static final String REUSE_TMP_DIRECTORY = "temp/reuse";

    /**
     * 数据表的类型
     */
    public enum TableType implements ReuseTableType {
        /**
         * 数据库中的真实表
         */
        DB(1),
        /**
         * 结果表（数据集的计算结果）
         */
        RESULT_TABLE(2),
        /**
         * 虚拟表，只用作表列表中的父节点
         */
        VIRTUAL_TABLE(3);

        private final int type;

        TableType(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }

        /**
         * Null when no constant has the given type.
         */
        public static TableType valueOf(int type) {
            // Scans the constants in order; 2 gives RESULT_TABLE, while 0 or 4 gives null, so
            // callers must check for null. This overloads the enum's own valueOf(String).
            for (TableType value : values()) {
                if (value.type == type) {
                    return value;
                }
            }
            return null;
        }
    }
}
