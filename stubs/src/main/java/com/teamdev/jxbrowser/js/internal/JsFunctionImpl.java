// Stand-in for the absent host: a function of the embedded browser's page (outside code that no registry serves).
package com.teamdev.jxbrowser.js.internal;

import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;

import java.util.function.Function;

/** A function defined by the page: calling it runs its body with the arguments. */
public class JsFunctionImpl extends JsObjectImpl implements JsFunction {

    private final Function<Object[], Object> body;

    public JsFunctionImpl(Frame frame, Function<Object[], Object> body) {
        super(frame);
        this.body = body;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T invoke(JsObject thisObject, Object... args) {
        // Ignores thisObject, which JxBrowser binds as this.
        return (T) body.apply(args == null ? new Object[0] : args);
    }
}
