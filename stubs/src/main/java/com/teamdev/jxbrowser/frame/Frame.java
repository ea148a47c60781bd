/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.frame;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.js.internal.JsObjectImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A frame of the stand-in page. There is no script engine: the frame keeps the page's
 * {@code window} object and understands the plain statements the plug-in sends (a property path,
 * {@code a || (a = {})}, {@code var x = {};x}, {@code path = literal} and
 * {@code window.location.replace('url')}); every other script is kept in the script log and
 * gives {@code null}.
 */
public class Frame {

    private static final Pattern PATH = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    private static final Pattern GET_OR_CREATE = Pattern.compile("(" + PATH.pattern() + ")\\s*\\|\\|\\s*\\(\\s*\\1\\s*=\\s*\\{\\s*\\}\\s*\\)");
    private static final Pattern NEW_OBJECT = Pattern.compile("var\\s+(\\w+)\\s*=\\s*\\{\\s*\\}\\s*;\\s*\\1");
    private static final Pattern ASSIGN = Pattern.compile("(" + PATH.pattern() + ")\\s*=\\s*(true|false|-?\\d+(\\.\\d+)?|'[^']*'|\"[^\"]*\")");
    private static final Pattern LOCATION = Pattern.compile("(?:window\\.)?location\\.(?:replace|assign)\\(\\s*['\"](.*)['\"]\\s*\\)");

    private final Browser browser;
    private final boolean main;
    private final JsObjectImpl window;
    private final List<String> scripts = Collections.synchronizedList(new ArrayList<>());

    public Frame(Browser browser, boolean main) {
        this.browser = browser;
        this.main = main;
        this.window = new JsObjectImpl(this);
    }

    public boolean isMain() {
        return main;
    }

    public Browser browser() {
        return browser;
    }

    public JsObject window() {
        return window;
    }

    /** The scripts this frame was given, in order. */
    public List<String> executedScripts() {
        return new ArrayList<>(scripts);
    }

    @SuppressWarnings("unchecked")
    public <T> T executeJavaScript(String javaScript) {
        scripts.add(javaScript);
        String script = javaScript == null ? "" : javaScript.trim();
        while (script.endsWith(";")) {
            script = script.substring(0, script.length() - 1).trim();
        }
        Matcher m = LOCATION.matcher(script);
        if (m.matches()) {
            browser.navigation().loadUrl(m.group(1));
            return null;
        }
        m = GET_OR_CREATE.matcher(script);
        if (m.matches()) {
            Object value = lookup(m.group(1));
            if (value == null) {
                value = new JsObjectImpl(this);
                assign(m.group(1), value);
            }
            return (T) value;
        }
        if (NEW_OBJECT.matcher(script).matches()) {
            return (T) new JsObjectImpl(this);
        }
        m = ASSIGN.matcher(script);
        if (m.matches()) {
            Object value = literal(m.group(m.groupCount() - 1));
            assign(m.group(1), value);
            return (T) value;
        }
        if (PATH.matcher(script).matches()) {
            return (T) lookup(script);
        }
        return null;
    }

    private Object lookup(String path) {
        Object current = window;
        for (String name : names(path)) {
            // A path through a missing value gives null here, where JavaScript throws a TypeError
            // on reading a property of undefined.
            if (!(current instanceof JsObject)) {
                return null;
            }
            current = ((JsObject) current).property(name).orElse(null);
        }
        return current;
    }

    private void assign(String path, Object value) {
        List<String> names = names(path);
        JsObject current = window;
        // Missing or non-object parts of the path are filled with new empty objects, whereas
        // JavaScript fails when it assigns through an undefined part.
        for (int i = 0; i < names.size() - 1; i++) {
            Object next = current.property(names.get(i)).orElse(null);
            if (!(next instanceof JsObject)) {
                next = new JsObjectImpl(this);
                current.putProperty(names.get(i), next);
            }
            current = (JsObject) next;
        }
        current.putProperty(names.get(names.size() - 1), value);
    }

    private static List<String> names(String path) {
        List<String> names = new ArrayList<>();
        for (String s : path.split("\\.")) {
            names.add(s);
        }
        if ("window".equals(names.get(0))) {
            names.remove(0);
        }
        return names;
    }

    private static Object literal(String text) {
        if ("true".equals(text) || "false".equals(text)) {
            return Boolean.valueOf(text);
        }
        if (text.startsWith("'") || text.startsWith("\"")) {
            // Quoted text is kept as written, so an escape such as \n stays two characters here,
            // unlike a JavaScript string literal.
            return text.substring(1, text.length() - 1);
        }
        return Double.valueOf(text);
    }
}
