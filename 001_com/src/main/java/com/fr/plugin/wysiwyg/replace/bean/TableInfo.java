package com.fr.plugin.wysiwyg.replace.bean;

/**
 * A data set as the replace dialog lists it: its name, its columns and where it is defined
 * ("template" or "server"). A data set whose columns could not be read has no fields.
 */
public class TableInfo {
    private String name;
    private TableField[] fields = new TableField[0];
    private String type;

    public TableInfo() {
    }

    public TableInfo(String name) {
        this.name = name;
    }

    public TableInfo(String name, TableField[] fields, String type) {
        this.name = name;
        // Null becomes an empty array, so this constructor never leaves fields null.
        this.fields = fields == null ? new TableField[0] : fields;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TableField[] getFields() {
        return fields;
    }

    public void setFields(TableField[] fields) {
        // Stored as given; null is not replaced here.
        this.fields = fields;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
