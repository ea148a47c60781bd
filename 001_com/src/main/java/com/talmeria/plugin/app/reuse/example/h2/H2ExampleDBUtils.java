/*
 * Builds the property sets that H2ExampleDB reads: local(path) fixes a file path, while
 * env(appName) selects env mode with the given app folder.
 */
package com.talmeria.plugin.app.reuse.example.h2;

import com.talmeria.plugin.app.reuse.example.ExampleDBProperties;

public class H2ExampleDBUtils {
    public static ExampleDBProperties local(String path) {
        ExampleDBProperties h2 = new ExampleDBProperties();
        h2.put(H2ExampleDB.TYPE, H2ExampleDB.LOCAL_TYPE);
        h2.put(H2ExampleDB.LOCAL_PATH, path);
        return h2;
    }

    public static ExampleDBProperties env() {
        // An empty app name makes H2ExampleDB resolve the folder through getEnvDBDir.
        return env("");
    }

    public static ExampleDBProperties env(String appName) {
        ExampleDBProperties h2 = new ExampleDBProperties();
        h2.put(H2ExampleDB.TYPE, H2ExampleDB.ENV_TYPE);
        h2.put(H2ExampleDB.ENV_DIR, appName);
        return h2;
    }
}
