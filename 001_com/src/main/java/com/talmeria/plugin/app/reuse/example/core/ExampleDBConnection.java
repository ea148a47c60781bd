/*
 * JDBC connection definition for one ExampleDB: the driver and URL are copied into the parent,
 * while actual connections and tests go through the pooled data source from
 * ExampleDBConnectionHelper. create builds one from a folder path via ExampleUtils.local.
 */
package com.talmeria.plugin.app.reuse.example.core;

import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.data.core.db.dialect.base.DialectKeyConstants;
import com.fr.data.core.db.dialect.base.key.test.connection.DialectTestConnectionParameter;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.talmeria.plugin.app.reuse.example.ExampleDB;
import com.talmeria.plugin.app.reuse.example.ExampleUtils;
import com.talmeria.plugin.app.reuse.example.utils.ExampleDBConnectionHelper;

import java.sql.Connection;

/**
 * 链接
 */
public class ExampleDBConnection extends JDBCDatabaseConnection {
  private static final long serialVersionUID = -2322409279510908480L;
  private final ExampleDB exampleDB;

  /**
   * The driver and URL are stored on the parent class so code that reads JDBCDatabaseConnection
   * fields sees the embedded database.
   */
  public ExampleDBConnection(ExampleDB exampleDB) {
    this.exampleDB = exampleDB;
    this.setDriver(exampleDB.driver());
    this.setURL(exampleDB.url());
  }

  /**
   * The path is a folder, as ExampleUtils.local expects, not the database file itself.
   */
  public static ExampleDBConnection create(String path) {
    ExampleDB exampleDb = ExampleUtils.local(path);
    return new ExampleDBConnection(exampleDb);
  }

  @Override
  public void testConnection() throws Exception {
    // Borrows a pooled connection and returns it to the pool when the test finishes.
    try (Connection connection = ExampleDBConnectionHelper.getDataSource(exampleDB).getConnection()) {
      ConnectionProperties properties = ExampleDBConnectionHelper.getConnProps(exampleDB);
      // An empty string is passed as the third argument, and the dialect is chosen from the live
      // connection plus the stored driver and URL, which ExampleDBDialectCreator maps to
      // H2Dialect.
      Dialect dialect = DialectFactory.generateDialect(connection, properties.getDriverClassName(), "", properties.getUrl());
      // Runs the dialect's connection test on the borrowed connection, so a failure surfaces as an
      // exception from this method.
      dialect.execute(DialectKeyConstants.TEST_CONNECTION_KEY, new DialectTestConnectionParameter(connection, this.getDriver(), this.getProperties()));
    }
  }

  @Override
  public Connection createConnection() throws Exception {
    // The caller owns the returned pooled connection and must close it to return it to the pool.
    return ExampleDBConnectionHelper.getDataSource(exampleDB).getConnection();
  }

  public String getPath() {
    return exampleDB.path();
  }
}
