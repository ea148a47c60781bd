/*
 * Factory that builds an H2ExampleDB from a property set. It reports ExampleUtilKey.KEY as the
 * utility key that goes with the databases it makes.
 */
package com.talmeria.plugin.app.reuse.example.h2;

import com.lorbenex.app.reuse.core.data.database.DBUtilKey;
import com.talmeria.plugin.app.reuse.example.ExampleDB;
import com.talmeria.plugin.app.reuse.example.ExampleDBProperties;
import com.talmeria.plugin.app.reuse.example.ExampleDBProvider;
import com.talmeria.plugin.app.reuse.example.ExampleUtilKey;

public class H2ExampleDBProvider implements ExampleDBProvider {
    @Override
    public ExampleDB make(ExampleDBProperties props) {
        return new H2ExampleDB(props);
    }

    public DBUtilKey<?> utilKey() {
        return ExampleUtilKey.KEY;
    }
}
