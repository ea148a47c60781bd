/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.js;

import java.util.function.Function;

/** A JavaScript promise of a page, seen from Java. */
public interface JsPromise extends JsObject {

    JsPromise then(Function<Object[], Object> onFulfilled);

    JsPromise catchError(Function<Object[], Object> onRejected);

    JsPromise finallyExecute(Function<Object[], Object> onFinally);
}
