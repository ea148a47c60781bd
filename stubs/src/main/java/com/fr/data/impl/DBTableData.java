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
public class DBTableData extends TableData implements com.fr.base.TableDataConnection, com.fr.stable.xml.XMLWriter, java.io.Serializable, Cloneable {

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

    /**
     * Reads what writeXML writes: the connection (of its class, reading itself) and the query.
     */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        if (!reader.isChildNode()) {
            return;
        }
        if ("Query".equals(reader.getTagName())) {
            String text = reader.getElementValue();
            query = text == null ? "" : text;
        } else if ("Connection".equals(reader.getTagName())) {
            String className = reader.getAttrAsString("class", null);
            if (className == null) {
                return;
            }
            try {
                Connection connection = (Connection) Class.forName(className).getDeclaredConstructor().newInstance();
                reader.readXMLObject(connection);
                database = connection;
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("Cannot read connection of class " + className, e);
            }
        }
    }

    /**
     * The connection (with its class) and the query.
     */
    @Override
    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
        if (database != null) {
            writer.startTAG("Connection").attr("class", database.getClass().getName());
            database.writeXML(writer);
            writer.end();
        }
        if (query != null) {
            writer.startTAG("Query").textNode(query).end();
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
