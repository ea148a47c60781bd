/*
 * Carries a widget-dependence request: widget references, each an ID and a type, plus
 * dependence-type strings that DependenceType.parse turns into enum constants.
 */
package com.fr.plugin.wysiwyg.web.bean;

public class WidgetDependenceBean {
    private Item[] widgets;

    private String[] dependenceType;

    public Item[] getWidgets() {
        return widgets;
    }

    public void setWidgets(Item[] widgets) {
        this.widgets = widgets;
    }

    public String[] getDependenceType() {
        return dependenceType;
    }

    public void setDependenceType(String[] dependenceType) {
        this.dependenceType = dependenceType;
    }

    /**
     * One widget reference; both fields are plain strings with no checks.
     */
    public static class Item {
        private String widgetID;
        private String widgetType;

        public String getWidgetID() {
            return widgetID;
        }

        public void setWidgetID(String widgetID) {
            this.widgetID = widgetID;
        }

        public String getWidgetType() {
            return widgetType;
        }

        public void setWidgetType(String widgetType) {
            this.widgetType = widgetType;
        }
    }

    public enum DependenceType {
        FILE("file"),

        TABLE("table"),

        UNKNOWN("")
        ;

        String stringType;

        DependenceType(String stringType) {
            this.stringType = stringType;
        }

        /**
         * Compares the string case-sensitively with each constant's stringType: "table" gives
         * TABLE, while "Table", null or any unlisted string falls back to UNKNOWN.
         */
        public static DependenceType parse(String s) {
            for (DependenceType value : values()) {
                if (value.stringType.equals(s)) {
                    return value;
                }
            }

            return UNKNOWN;
        }
    }
}
