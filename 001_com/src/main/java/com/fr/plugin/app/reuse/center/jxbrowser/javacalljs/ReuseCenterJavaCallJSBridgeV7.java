/*
 * Singleton that keeps the resource center's JS editor object and calls its toggleResourceType
 * function from Java. The call is skipped while no object is registered, when its frame or browser
 * is missing or closed, or when the object itself is closed.
 */
package com.fr.plugin.app.reuse.center.jxbrowser.javacalljs;

import com.teamdev.jxbrowser.Closeable;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;

public class ReuseCenterJavaCallJSBridgeV7 implements ReuseCenterJavaCallJSBridgeProvider<JsObject, JsFunction> {

    /**
     * Null until registerReuseIpc runs; each registration replaces the previous object.
     */
    private JsObject reuseEditor;


    private static final class ReuseCenterJavaCallJSBridgeV7HOLDER {
        static final ReuseCenterJavaCallJSBridgeV7 instance = new ReuseCenterJavaCallJSBridgeV7();
    }

    private ReuseCenterJavaCallJSBridgeV7() {

    }

    public static ReuseCenterJavaCallJSBridgeV7 getInstance() {
        return ReuseCenterJavaCallJSBridgeV7.ReuseCenterJavaCallJSBridgeV7HOLDER.instance;
    }
    
    @Override
    public void registerReuseIpc(JsObject reuseEditorObj) {
        reuseEditor = reuseEditorObj;
    }

    /**
     * An object counts as disposed when it is null, has no frame, its frame has no browser, or
     * that browser is closed.
     */
    private static boolean isBrowserDisposed(JsObject jsObject) {
        if (jsObject == null || jsObject.frame() == null) {
            return true;
        }
        Frame frame = jsObject.frame();
        if (frame == null || frame.browser() == null) {
            return true;
        }
        return frame.browser().isClosed();
    }

    /**
     * 调用js方法
     *
     * @param resourceType 参数, resourceType
     */
    @Override
    public void toggleResourceType(String resourceType) {
        // When the editor is unavailable the toggle is dropped without error.
        if (isAvailableJsObject(reuseEditor)) {
            reuseEditor.call("toggleResourceType", resourceType);
        }
    }

    public boolean isAvailableJsObject(JsObject jsObject) {
        if (jsObject == null || isBrowserDisposed(jsObject)) {
            return false;
        }
        // Only objects that implement Closeable get the extra closed check; others pass once their
        // browser is live.
        if (jsObject instanceof Closeable) {
            Closeable closeableObject = (Closeable)jsObject;
            return !closeableObject.isClosed();
        }
        return true;
    }

}
