/*
 * String constants for the consanguinity graph of FVS templates. NodeType holds the node-type
 * labels for a template, a story and a widget, and ExtendAttrName holds the keys of extended node
 * attributes.
 */
package com.lorbenex.consanguinity.fvs.constant;

public class FvsConsanguinityConstants {

    public static class NodeType {
        public static final String FR_TEMPLATE_FVS = "fr_template_fvs";
        public static final String FVS_STORY = "fvs_story";
        public static final String FVS_WIDGET = "fvs_widget";
    }

    public static class ExtendAttrName {
        public static final String WIDGET_ID = "widgetId";
        public static final String STORY_ID = "storyId";
        public static final String TYPE = "type";
        public static final String DATABASE_NAME = "databaseName";
        public static final String SCHEMA_NAME = "schemaName";
        public static final String COLUMN_INFO = "columnInfo";
    }

}
