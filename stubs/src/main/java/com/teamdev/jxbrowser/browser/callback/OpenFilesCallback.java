/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.browser.callback;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Called when the page asks the user to choose several files. */
@FunctionalInterface
public interface OpenFilesCallback {

    void on(Params params, Action tell);

    final class Params {

        private final List<String> acceptableExtensions;

        public Params(List<String> acceptableExtensions) {
            this.acceptableExtensions = new ArrayList<>(acceptableExtensions);
        }

        public List<String> acceptableExtensions() {
            return acceptableExtensions;
        }
    }

    interface Action {

        void open(Path... files);

        void cancel();
    }
}
