/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.js;

/** A JavaScript function of a page, seen from Java. */
public interface JsFunction extends JsObject {

    <T> T invoke(JsObject thisObject, Object... args);
}
