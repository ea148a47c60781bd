/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.browser.callback;

/** Decides whether a page may open a popup window. */
@FunctionalInterface
public interface CreatePopupCallback {

    Response on(Params params);

    final class Params {

        private final String targetUrl;

        public Params(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public String targetUrl() {
            return targetUrl;
        }
    }

    final class Response {

        private final boolean create;

        private Response(boolean create) {
            this.create = create;
        }

        public static Response create() {
            return new Response(true);
        }

        public static Response suppress() {
            return new Response(false);
        }

        public boolean isCreate() {
            return create;
        }
    }
}
