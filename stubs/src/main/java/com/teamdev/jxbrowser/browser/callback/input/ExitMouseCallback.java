/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.browser.callback.input;

/** Called when the mouse leaves the browser view. */
@FunctionalInterface
public interface ExitMouseCallback {

    Response on(Params params);

    /**
     * Carries no mouse event, unlike JxBrowser, whose params give event().
     */
    final class Params {
    }

    final class Response {

        private final boolean proceed;

        private Response(boolean proceed) {
            this.proceed = proceed;
        }

        public static Response proceed() {
            return new Response(true);
        }

        public static Response suppress() {
            return new Response(false);
        }

        public boolean isProceed() {
            return proceed;
        }
    }
}
