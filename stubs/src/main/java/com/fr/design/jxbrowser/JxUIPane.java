/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.jxbrowser;

import com.teamdev.jxbrowser.js.JsObject;

import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * A pane showing a page of the embedded browser, with Java objects bound as window properties.
 * The stand-in host has no browser engine: the pane shows the address it was sent to.
 */
public class JxUIPane<T> extends JPanel {

    private static final long serialVersionUID = 1L;

    private final Map<String, Function<JsObject, Object>> windowBindings;
    private final JLabel address = new JLabel();
    private String url;

    private JxUIPane(Map<String, Function<JsObject, Object>> windowBindings) {
        super(new BorderLayout());
        this.windowBindings = windowBindings;
        add(address, BorderLayout.NORTH);
    }

    public void redirect(String url) {
        this.url = url;
        address.setText(url);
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
