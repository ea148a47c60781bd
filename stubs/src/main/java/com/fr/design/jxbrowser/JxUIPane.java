/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.jxbrowser;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * A pane showing a page of the embedded browser, with Java objects bound as window properties:
 * each page it loads gets them on its {@code window} before its own scripts run.
 */
public class JxUIPane<T> extends JPanel {

    private static final long serialVersionUID = 1L;
    private static final Engine ENGINE = Engine.newInstance(RenderingMode.OFF_SCREEN);

    private final Map<String, Function<JsObject, Object>> windowBindings;
    private final Browser browser = ENGINE.newBrowser();
    private String url;

    private JxUIPane(Map<String, Function<JsObject, Object>> windowBindings) {
        super(new BorderLayout());
        this.windowBindings = windowBindings;
        browser.set(InjectJsCallback.class, params -> {
            JsObject window = params.frame().window();
            windowBindings.forEach((name, creator) -> window.putProperty(name, creator.apply(window)));
            return InjectJsCallback.Response.proceed();
        });
        add(BrowserView.newInstance(browser), BorderLayout.CENTER);
    }

    public void redirect(String url) {
        this.url = url;
        browser.navigation().loadUrl(url);
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Function<JsObject, Object>> getWindowBindings() {
        return windowBindings;
    }

    public static class Builder {

        private final Map<String, Function<JsObject, Object>> windowBindings = new LinkedHashMap<>();

        public Builder bindWindow(String name, Function<JsObject, Object> creator) {
            windowBindings.put(name, creator);
            return this;
        }

        public <T> JxUIPane<T> build() {
            return new JxUIPane<>(windowBindings);
        }
    }
}
