/*
 * Collects string constants: a file name, two keys, and, in the nested class, JSON field names and
 * type values.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs;

public class FVSReuseConstants {
    public static final String APP_INFO_FILE_NAME =  "app_info.json";
    public static final String WIDGET_APP_IDS = "widgetAppIds";
    public static final String WIDGET_SIZE = "widgetSize";

    public static class JSON {
        /**
         * These fields are public but not final, so any code can reassign them at runtime, unlike
         * the outer constants.
         */
        public static String TYPE = "type";
        public static String NAME = "name";
        public static String ID = "id";
        public static String COMPUTES = "computes";
        public static String STORIES = "stories";
        public static String WIDGETS = "widgets";
        // WORKBOOKX扩展
        public static String WORK_BOOK_X_TYPE = "d-workbook-x";
        public static String WORK_BOOK_TYPE = "d-workbook";
        public static String  CHART_TYPE = "chart";
        public static String WIDGET_TYPE = "widgetType";
    }

}
