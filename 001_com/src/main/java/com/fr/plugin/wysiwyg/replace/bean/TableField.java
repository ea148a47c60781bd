package com.fr.plugin.wysiwyg.replace.bean;

/**
 * One column of a data set as the replace dialog lists it: its name, its type ("number", "text",
 * "date", "other"...) and its position in the data set.
 */
public class TableField {
    private String name;
    private String type;
    /**
     * The no-argument constructor leaves this 0, the same as the first column.
     */
    private int index;

    public TableField() {
    }

    public TableField(String name, String type, int index) {
        this.name = name;
        this.type = type;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
