package com.fr.plugin.cloud.analytics;

import com.fr.workspace.WorkContext;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * One temporary work folder for all tests of this part, made the current local workspace once.
 */
public final class AnalyticsTestWork {

    private static File folder;

    private AnalyticsTestWork() {
    }

    /**
     * This is synchronized and runs only once, so every test class shares one folder and the
     * workspace is switched a single time.
     */
    public static synchronized File use() throws IOException {
        if (folder == null) {
            folder = Files.createTempDirectory("analytics-work").toFile();
            folder.deleteOnExit();
            WorkContext.switchTo(new WorkContext.LocalWorkspace(folder.getPath()));
        }
        return folder;
    }
}
