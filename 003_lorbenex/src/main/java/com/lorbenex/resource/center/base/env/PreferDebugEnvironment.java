/*
 * Combines several DebugEnvironment sources and delegates each call to the first one that reports
 * debug, checking preferEnv before the others in constructor order. When none is in debug mode,
 * the shared EMPTY environment answers false and null. Selection runs again on every isDebug and
 * getValue call, so a source that switches debug on or off takes effect at once.
 */
package com.lorbenex.resource.center.base.env;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description 优先取第一个
 */
public class PreferDebugEnvironment implements DebugEnvironment {

    private final DebugEnvironment preferEnv;
    private static final DebugEnvironment EMPTY = new DebugEnvironment() {
        @Override
        public boolean isDebug() {
            return false;
        }

        @Override
        public String getValue(String key) {
            return null;
        }
    };

    private final List<DebugEnvironment> otherEnvironments = new ArrayList<>();

    private DebugEnvironment get() {
        if (preferEnv.isDebug()) {
            return preferEnv;
        }
        for (DebugEnvironment environment : otherEnvironments) {
            if (environment.isDebug()) {
                return environment;
            }
        }
        return EMPTY;
    }


    public PreferDebugEnvironment(DebugEnvironment preferEnv, DebugEnvironment... environments) {
        this.preferEnv = preferEnv;
        // A null varargs array leaves the list empty, so only preferEnv is checked.
        if (environments != null) {
            Collections.addAll(otherEnvironments, environments);
        }
    }

    @Override
    public boolean isDebug() {
        return get().isDebug();
    }

    @Override
    public String getValue(String key) {
        return get().getValue(key);
    }
}
