/*
 * Table data for design-time previews, whose connection is always resolved through
 * AppDesignDatabaseConnection. The copy constructor takes any DBTableData, keeps its connection
 * name if that connection was a named one, and copies the query and other settings. previewWrapper
 * points the connection at a directory taken from the template being edited. The nested connection
 * resolves lazily: the name "AppData" opens an example database at the stored path, and any other
 * name is looked up in the connection configuration.
 */
package com.fr.plugin.app.reuse.tabledata;

import com.fr.data.impl.Connection;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.mainframe.JTemplate;
import com.fr.file.ConnectionConfig;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.app.reuse.utils.AppShareDesignerUtils;
import com.fr.stable.DBConnectionNotFoundException;
import com.talmeria.plugin.app.reuse.example.ExampleDB;
import com.talmeria.plugin.app.reuse.example.ExampleUtils;
import com.talmeria.plugin.app.reuse.example.core.ExampleDBConnection;

public class AppDesignTableData extends DBTableData {
    private static final long serialVersionUID = -672204731540158744L;

    public AppDesignTableData() {
    }

    public AppDesignTableData(DBTableData tableData) {
        // A connection that is not a NameDatabaseConnection keeps none of its details and becomes
        // the default "AppData" connection.
        if (tableData.getDatabase() instanceof NameDatabaseConnection) {
            this.setDatabase(new AppDesignDatabaseConnection(((NameDatabaseConnection) tableData.getDatabase()).getName()));
        } else {
            this.setDatabase(new AppDesignDatabaseConnection());
        }
        this.setQuery(tableData.getQuery());
        this.setData(tableData.getData());
        this.setId(tableData.getId());
        this.setName(tableData.getName());
        this.setDsName(tableData.getDsName());
        this.setDesensitizationConfig(tableData.getDesensitizationConfig());
        this.setNameSpace(tableData.getNameSpace());
        this.setParameters(tableData.getParameters());
        this.setScope(tableData.getScope());
        this.setStrategyConfig(tableData.getStrategyConfig());
    }

    /**
     * This changes and returns this instance rather than a copy, so calls can be chained.
     */
    public AppDesignTableData previewWrapper() {
        this.getDatabase().setPath(getCurrentEditTemplateDir());
        return this;
    }

    private String getCurrentEditTemplateDir() {
        JTemplate<?, ?> template = HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
        return AppShareDesignerUtils.getDBFileParentDirName(template);
    }

    /**
     * This method never returns null. When the stored connection is missing or of another type, it
     * returns a new default "AppData" connection that is not stored, so a path set on that
     * connection is lost.
     */
    @Override
    public AppDesignTableData.AppDesignDatabaseConnection getDatabase() {
        Connection database = super.getDatabase();
        if (database instanceof AppDesignTableData.AppDesignDatabaseConnection) {
            return (AppDesignTableData.AppDesignDatabaseConnection) database;
        }
        return new AppDesignTableData.AppDesignDatabaseConnection();
    }

    public static class AppDesignDatabaseConnection extends NameDatabaseConnection {
        private static final long serialVersionUID = 426849141156394720L;
        /**
         * The name is fixed at construction and decides where getConnect looks.
         */
        final private String name;
        /**
         * The path is read only for the "AppData" example database and can be set after
         * construction.
         */
        private String path;

        public AppDesignDatabaseConnection() {
            this.name = "AppData";
        }

        public AppDesignDatabaseConnection(String name) {
            this.name = name;
        }

        public AppDesignDatabaseConnection(String name, String path) {
            this.name = name;
            this.path = path;
        }

        @Override
        public Connection createDatabase() {
            // The first resolved connection is cached in the inherited field. Later calls reuse it
            // even if the path has changed since.
            if (_database == null) {
                Connection connection = getConnect();
                if (connection == null) {
                    // A null lookup fails with a localized message followed by the connection
                    // name, for example ":sales".
                    throw new DBConnectionNotFoundException(InterProviderFactory.getProvider().getLocText("Fine-Core_Can_Not_Create_Connection") + ":" + getName());
                }
                _database = connection;
            }
            return _database;
        }

        private Connection getConnect() {
            Connection database;
            // The constant is written first, so a null name falls through to the configuration
            // lookup. A name of "AppData" with path p opens ExampleUtils.env(p), while "sales" is
            // looked up in ConnectionConfig.
            if ("AppData".equals(this.name)) {
                ExampleDB envDB = ExampleUtils.env(path);
                database = new ExampleDBConnection(envDB);
            } else {
                database = ConnectionConfig.getInstance().getConnection(this.name);
            }
            return database;
        }

        @Override
        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
