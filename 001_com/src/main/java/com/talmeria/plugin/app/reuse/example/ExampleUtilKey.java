/*
 * Typed key naming the "example" slot in a DBUtilBox, whose value is an ExampleDBProvider.
 */
package com.talmeria.plugin.app.reuse.example;

import com.lorbenex.app.reuse.core.data.database.DBUtilKey;

public class ExampleUtilKey extends DBUtilKey<ExampleDBProvider> {

  private ExampleUtilKey(String key) {
    super(key);
  }

  public static DBUtilKey<ExampleDBProvider> KEY = new ExampleUtilKey("example");
}
