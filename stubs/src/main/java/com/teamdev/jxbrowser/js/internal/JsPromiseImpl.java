// Stand-in for the absent host: a promise of the embedded browser's page (outside code that no registry serves).
package com.teamdev.jxbrowser.js.internal;

import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.JsPromise;

import java.util.function.Function;

/** A promise the page made that is already settled: fulfilled with a value or rejected with a reason. */
public class JsPromiseImpl extends JsObjectImpl implements JsPromise {

    private final boolean fulfilled;
    private final Object value;

    private JsPromiseImpl(Frame frame, boolean fulfilled, Object value) {
        super(frame);
        this.fulfilled = fulfilled;
        this.value = value;
    }

    public static JsPromiseImpl resolved(Frame frame, Object value) {
        return new JsPromiseImpl(frame, true, value);
    }

    public static JsPromiseImpl rejected(Frame frame, Object reason) {
        return new JsPromiseImpl(frame, false, reason);
    }

    @Override
    public JsPromise then(Function<Object[], Object> onFulfilled) {
        if (!fulfilled) {
            return this;
        }
        // Runs onFulfilled at once; JavaScript promise callbacks always run later, asynchronously.
        return resolved(frame(), onFulfilled.apply(new Object[]{value}));
    }

    @Override
    public JsPromise catchError(Function<Object[], Object> onRejected) {
        if (fulfilled) {
            return this;
        }
        return resolved(frame(), onRejected.apply(new Object[]{value}));
    }

    @Override
    public JsPromise finallyExecute(Function<Object[], Object> onFinally) {
        onFinally.apply(new Object[0]);
        return this;
    }
}
