/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.entity;

import com.fr.cbb.dialect.executor.TableType;

import java.io.Serializable;
import java.util.Objects;

public class TableImpl implements Table, Serializable {

    private static final long serialVersionUID = 1L;

    private String catalog;
    private String schema;
    private String name;
    private TableType type = TableType.TABLE;

    public TableImpl() {
    }

    public TableImpl(String catalog, String schema, String name, TableType type) {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
        this.type = type == null ? TableType.TABLE : type;
    }

    @Override
    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    @Override
    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public TableType getType() {
        return type;
    }

    public void setType(TableType type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Table)) {
            return false;
        }
        Table that = (Table) o;
        return Objects.equals(catalog, that.getCatalog()) && Objects.equals(schema, that.getSchema())
                && Objects.equals(name, that.getName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(catalog, schema, name);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (schema != null && !schema.isEmpty()) {
            sb.append(schema).append('.');
        }
        return sb.append(name).toString();
    }
}
