/*
 * Names the sort modes by their lowercase request strings and holds the JSON keys under which sort
 * settings appear. getSortType maps a string back to its mode.
 */
package com.fr.plugin.wysiwyg.web.compute.sort;

public enum SortType {
    DEFAULT("default"),
    DESC("desc"),
    ASC("asc"),
    CUSTOM("custom");

    public static final String SORT_KEY = "sort";
    public static final String SORT_TYPE = "type";
    public static final String SORT_FIELD_INDEX = "index";
    public static final String ITEM = "item";

    private final String name;

    SortType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static SortType getSortType(String name) {
        for (SortType sortType : SortType.values()) {
            if (sortType.getName().equals(name)) {
                return sortType;
            }
        }
        // An unknown or null name falls back to DEFAULT; equals is called on the constant, so a
        // null name does not throw.
        return SortType.DEFAULT;
    }

}
