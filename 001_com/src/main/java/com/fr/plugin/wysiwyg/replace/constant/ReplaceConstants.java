/*
 * Holds fixed string constants used by the replacement feature, with nested classes grouping the
 * values for table type, column type and entrance.
 */
package com.fr.plugin.wysiwyg.replace.constant;

public class ReplaceConstants {

    public static final String I18N = "FR-Plugin_Duchamp_Replace_Dataset";

    public static final String SUCCESS_TIP = "FR-Plugin_Duchamp_Replace_Dataset_Success";

    public static final String FAIL_TIP = "FR-Plugin_Duchamp_Replace_Dataset_Fail";

    /**
     * The nested holders are static classes that contain only constants, so they group values
     * rather than being instantiated.
     */
    public static class TableType {
        public static final String TEMPLATE = "template";
        public static final String SERVER = "server";

    }

    public static class ColumnType {
        public static final String STRING = "string";
        public static final String NUMBER = "number";
        public static final String DATE = "date";
        public static final String OTHER = "other";
    }

    /**
     * Entrance codes are numeric strings, not integers, so they must be compared with string
     * equality.
     */
    public static class Entrance {
        /**
         * 点击工具栏按钮
         */
        public static final String CLICK_TOOL_BAR = "1";

        /**
         * 右键数据集按钮
         */
        public static final String RIGHT_CLICK = "2";

        /**
         * 数据血缘
         */
        public static final String CONSANGUINITY = "3";
    }

    public static final String ICON = "/com/fr/plugin/wysiwyg/designer/icon/replace";

}
