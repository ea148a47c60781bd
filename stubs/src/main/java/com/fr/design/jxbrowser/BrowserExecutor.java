/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.jxbrowser;

import com.fr.design.bridge.exec.JSExecutor;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;

/**
 * Calls a page's callback function with a value, with the page object as "this".
 */
public class BrowserExecutor implements JSExecutor {

    private final JsObject window;
    private final JsFunction callback;

    private BrowserExecutor(JsObject window, JsFunction callback) {
        this.window = window;
        this.callback = callback;
    }

    public static BrowserExecutor create(JsObject window, JsFunction callback) {
        return new BrowserExecutor(window, callback);
    }

    @Override
    public void executor(String newValue) {
        if (callback != null) {
            callback.invoke(window, newValue);
        }
    }
}
