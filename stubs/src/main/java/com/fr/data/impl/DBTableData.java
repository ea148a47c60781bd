/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.base.TableData;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

/**
 * A data set from a SQL query on a database connection.
 */
public class DBTableData extends TableData implements com.fr.base.TableDataConnection, java.io.Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private Connection database;
    private String query;
    private Object data;
    private String id;
    private String name;
    private String dsName;
    private Object desensitizationConfig;
    private String nameSpace;
    private ParameterProvider[] parameters = new ParameterProvider[0];
    private Object scope;
    private Object strategyConfig;

    public DBTableData() {
    }

    public DBTableData(Connection database, String query) {
        this.database = database;
        this.query = query;
    }

    /**
     * Runs the query on the connection and keeps all its rows.
     */
    @Override
    public DataModel createDataModel(Calculator calculator) {
        if (database == null || query == null) {
            return new ListDataModel(new ArrayList<>(), new ArrayList<>());
        }
        try (java.sql.Connection connection = database.createConnection();
             PreparedStatement statement = connection.prepareStatement(query);
             ResultSet rs = statement.executeQuery()) {
            ResultSetMetaData meta = rs.getMetaData();
            List<String> names = new ArrayList<>();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                names.add(meta.getColumnLabel(i));
            }
            List<List<Object>> rows = new ArrayList<>();
            while (rs.next()) {
                List<Object> row = new ArrayList<>();
                for (int i = 1; i <= names.size(); i++) {
                    row.add(rs.getObject(i));
                }
                rows.add(row);
            }
            return new ListDataModel(names, rows);
        } catch (Exception e) {
            throw new IllegalStateException("Query failed: " + e.getMessage(), e);
        }
    }

    public Connection getDatabase() {
        return database;
    }

    public void setDatabase(Connection database) {
        this.database = database;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDsName() {
        return dsName;
    }

    public void setDsName(String dsName) {
        this.dsName = dsName;
    }

    public Object getDesensitizationConfig() {
        return desensitizationConfig;
    }

    public void setDesensitizationConfig(Object desensitizationConfig) {
        this.desensitizationConfig = desensitizationConfig;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public ParameterProvider[] getParameters() {
        return parameters;
    }

    public void setParameters(ParameterProvider[] parameters) {
        this.parameters = parameters == null ? new ParameterProvider[0] : parameters;
    }

    public Object getScope() {
        return scope;
    }

    public void setScope(Object scope) {
        this.scope = scope;
    }

    public Object getStrategyConfig() {
        return strategyConfig;
    }

    public void setStrategyConfig(Object strategyConfig) {
        this.strategyConfig = strategyConfig;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
