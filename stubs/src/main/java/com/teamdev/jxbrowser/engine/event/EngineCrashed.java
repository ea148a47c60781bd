/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.engine.event;

import com.teamdev.jxbrowser.engine.Engine;

public class EngineCrashed {

    private final Engine engine;
    private final int exitCode;

    public EngineCrashed(Engine engine, int exitCode) {
        this.engine = engine;
        this.exitCode = exitCode;
    }

    public Engine engine() {
        return engine;
    }

    public int exitCode() {
        return exitCode;
    }
}
