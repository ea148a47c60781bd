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
     * Runs the query on the connection and keeps all its rows; each ${name} of the query takes
     * the calculator's value of that name, else the parameter's own value, as a statement parameter.
     */
    @Override
    public DataModel createDataModel(Calculator calculator) {
        if (database == null || query == null) {
            return new ListDataModel(new ArrayList<>(), new ArrayList<>());
        }
        List<String> names = new ArrayList<>();
        String sql = markParameters(query, names);
        try (java.sql.Connection connection = database.createConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < names.size(); i++) {
                statement.setObject(i + 1, parameterValue(names.get(i), calculator));
            }
            return read(statement);
        } catch (Exception e) {
            throw new IllegalStateException("Query failed: " + e.getMessage(), e);
        }
    }

    /** The query with each ${name} made a statement parameter ("?"); the names go to the list in order. */
    public static String markParameters(String query, List<String> names) {
        java.util.regex.Matcher m = ParameterProvider.PARAMETERPATTERN.matcher(query);
        StringBuffer sql = new StringBuffer();
        while (m.find()) {
            names.add(m.group().substring(2, m.group().length() - 1).trim());
            m.appendReplacement(sql, "?");
        }
        m.appendTail(sql);
        return sql.toString();
    }

    private Object parameterValue(String name, Calculator calculator) throws Exception {
        Object value = calculator == null ? null : calculator.resolveVariable(name);
        for (ParameterProvider parameter : value == null ? getParameters(calculator) : new ParameterProvider[0]) {
            if (name.equals(parameter.getName())) {
                value = parameter.getValue();
            }
        }
        if (value instanceof com.fr.stable.FormulaProvider) {
            value = (calculator == null ? Calculator.createCalculator() : calculator).evalValue((com.fr.stable.FormulaProvider) value);
        }
        return value;
    }

    private static DataModel read(PreparedStatement statement) throws Exception {
        try (ResultSet rs = statement.executeQuery()) {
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

    /** The parameters kept, then each ${name} of the query not among them (without a value). */
    @Override
    public ParameterProvider[] getParameters(Calculator calculator) {
        List<ParameterProvider> all = new ArrayList<>(java.util.Arrays.asList(parameters));
        List<String> names = new ArrayList<>();
        markParameters(query == null ? "" : query, names);
        for (String name : names) {
            if (all.stream().noneMatch(p -> name.equals(p.getName()))) {
                all.add(new com.fr.base.Parameter(name));
            }
        }
        return all.toArray(new ParameterProvider[0]);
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
     * Reads what writeXML writes: the connection (of its class, reading itself), the parameters
     * and the query.
     */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        if (!reader.isChildNode()) {
            return;
        }
        if ("Query".equals(reader.getTagName())) {
            String text = reader.getElementValue();
            query = text == null ? "" : text;
        } else if ("Parameters".equals(reader.getTagName())) {
            parameters = com.fr.base.BaseXMLUtils.readParameters(reader);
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
     * The connection (with its class), the parameters and the query.
     */
    @Override
    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
        if (database != null) {
            writer.startTAG("Connection").attr("class", database.getClass().getName());
            database.writeXML(writer);
            writer.end();
        }
        if (parameters.length > 0) {
            com.fr.base.Parameter[] kept = new com.fr.base.Parameter[parameters.length];
            for (int i = 0; i < kept.length; i++) {
                kept[i] = new com.fr.base.Parameter(parameters[i].getName(), parameters[i].getValue());
            }
            com.fr.stable.xml.StableXMLUtils.writeParameters(writer, kept);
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
