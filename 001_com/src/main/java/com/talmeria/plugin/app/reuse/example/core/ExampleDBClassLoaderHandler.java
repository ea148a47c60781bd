/*
 * Plugs into data-source driver loading: any connection whose URL starts with the H2 prefix is
 * intercepted and loaded with this plugin's class loader. Equality and hash follow mark4Provider,
 * as in FVSAppDBAccessProvider.
 */
package com.talmeria.plugin.app.reuse.example.core;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.stable.fun.Provider;
import com.fr.stable.fun.impl.AbstractDataSourceDriverLoader;
import com.talmeria.plugin.app.reuse.example.ExampleConstants;

public class ExampleDBClassLoaderHandler extends AbstractDataSourceDriverLoader {

  @Override
  public boolean isInterceptAllowed(String databaseType, String url) {
    // A URL such as one beginning "jdbc:h2:" matches, while a URL of any other database type is
    // passed on.
    if (url.startsWith(ExampleConstants.CONNECT_URL_PREFIX)) {
      AppReuseLogger.getLogger().info("The connection has been intercepted.");
      return true;
    } else {
      return false;
    }
  }

  @Override
  public ClassLoader getClassLoader() {
    return this.getClass().getClassLoader();
  }

  @Override
  public int hashCode() {
    return mark4Provider().hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof Provider) {
      return this.mark4Provider().equals(((Provider) obj).mark4Provider());
    } else {
      return false;
    }
  }
}
