/*
 * Tells the host dialect factory to use H2Dialect for the embedded database, matched either by the
 * exact H2 driver class or by a connection URL that contains the H2 prefix. Returning null in the
 * other cases leaves dialect choice to other creators.
 */
package com.talmeria.plugin.app.reuse.example.core;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.stable.UrlDriver;
import com.fr.stable.fun.impl.AbstractDialectCreator;
import com.talmeria.plugin.app.reuse.example.ExampleConstants;
import com.talmeria.plugin.app.reuse.example.dialect.H2Dialect;

import java.sql.Connection;

/**
 * Embedded h2 库的dialect创建器
 */
public class ExampleDBDialectCreator extends AbstractDialectCreator {

  @Override
  public Class<?> generate(UrlDriver urlDriver) {
    if (ExampleConstants.DRIVER_CLASS.equals(urlDriver.getDriver())) {
      return H2Dialect.class;
    }
    return null;
  }

  @Override
  public Class<?> generate(Connection connection) {
    try {
      String url = connection.getMetaData().getURL();
      // Unlike the class-loader check, this uses contains, so the prefix may appear anywhere in
      // the URL.
      if (url.contains(ExampleConstants.CONNECT_URL_PREFIX)) {
        AppReuseLogger.getLogger().info("use app share database dialect.");
        return H2Dialect.class;
      } else {
        return null;
      }
    } catch (Exception e) {
      return null;
    }
  }
}
