/*
 * Singleton that adds the H2 example provider to the DBUtilBox for ExampleConstants.DB_KEY on
 * register and removes the entry under ExampleUtilKey.KEY on unregister.
 */
package com.talmeria.plugin.app.reuse.example;

import com.lorbenex.app.reuse.core.data.database.DBRegistry;
import com.lorbenex.app.reuse.core.data.database.DBUtilBox;
import com.lorbenex.app.reuse.core.data.database.DBUtilBoxExtension;
import com.talmeria.plugin.app.reuse.example.h2.H2ExampleDBProvider;

public class ExampleDBRegistry implements DBRegistry {
  private final DBUtilBox utilBox;

  public ExampleDBRegistry() {
    DBUtilBoxExtension extension = DBUtilBoxExtension.DEFAULT;
    utilBox = extension.getOrCreate(ExampleConstants.DB_KEY);
  }

  public static ExampleDBRegistry getInstance() {
    return ExampleDBRegistry.ExampleDBRegistryHolder.INSTANCE;
  }

  @Override
  public void register() {
    utilBox.add(new H2ExampleDBProvider());
  }

  @Override
  public void unregister() {
    utilBox.remove(ExampleUtilKey.KEY);
  }

  /**
   * The holder class is loaded only on the first getInstance call, so the instance is created
   * lazily and only once.
   */
  private static class ExampleDBRegistryHolder {
    private static final ExampleDBRegistry INSTANCE = new ExampleDBRegistry();
  }

}
