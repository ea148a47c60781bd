/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.engine;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EngineOptions {

    private final RenderingMode renderingMode;
    private final List<String> switches;
    private final int remoteDebuggingPort;
    private final Path chromiumDir;

    private EngineOptions(Builder builder) {
        this.renderingMode = builder.renderingMode;
        this.switches = Collections.unmodifiableList(new ArrayList<>(builder.switches));
        this.remoteDebuggingPort = builder.remoteDebuggingPort;
        this.chromiumDir = builder.chromiumDir;
    }

    public static Builder newBuilder(RenderingMode renderingMode) {
        return new Builder(renderingMode);
    }

    public RenderingMode renderingMode() {
        return renderingMode;
    }

    public List<String> switches() {
        return switches;
    }

    public int remoteDebuggingPort() {
        return remoteDebuggingPort;
    }

    public Path chromiumDir() {
        return chromiumDir;
    }

    public static final class Builder {

        private final RenderingMode renderingMode;
        private final List<String> switches = new ArrayList<>();
        private int remoteDebuggingPort;
        private Path chromiumDir = Paths.get(System.getProperty("java.io.tmpdir"), "jxbrowser-chromium");

        private Builder(RenderingMode renderingMode) {
            this.renderingMode = renderingMode;
        }

        public Builder addSwitch(String chromiumSwitch) {
            switches.add(chromiumSwitch);
            return this;
        }

        public Builder remoteDebuggingPort(int port) {
            this.remoteDebuggingPort = port;
            return this;
        }

        public Builder chromiumDir(Path dir) {
            this.chromiumDir = dir;
            return this;
        }

        public EngineOptions build() {
            return new EngineOptions(this);
        }
    }
}
