/*
 * Browser pane for the export page. Instead of the base class's bridge hook, it injects a
 * ReuseHelper bridge into the page's window through the browser's JS-injection callback, then
 * loads the export URL.
 */
package com.fr.plugin.app.reuse.export;

import com.fr.plugin.app.reuse.export.bean.ReuseCenterJsObject;
import com.fr.plugin.app.reuse.export.bridge.ReuseAppExportBridge;
import com.fr.plugin.wysiwyg.preview.AbstractBrowserPane;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.JsObject;

import java.util.Optional;

import org.jetbrains.annotations.Nullable;

public class ReuseExportPane extends AbstractBrowserPane {

    private final ReuseCenterJsObject rcJsObject;

    /**
     * Returns null because the bridge is installed in initListener instead.
     */
    @Override
    protected Object createJSCallJavaBridge() {
        return null;
    }

    @Override
    protected String htmlPath() {
        return ReuseDesignerExportUtils.getExportUrl();
    }

    @Override
    protected String title4PopupWindow() {
        return "Export";
    }

    public ReuseExportPane(ReuseCenterJsObject rcJsObject) {
        super();
        this.rcJsObject = rcJsObject;
    }

    /**
     * Any callback already registered is fetched before it is replaced and still runs first on
     * each injection, and the injection always proceeds. A new bridge bound to rcJsObject is put
     * on the window for every frame the callback is invoked for.
     */
    @Override
    protected void initListener() {
        Browser browser = browserView.getBrowser();

        Optional<InjectJsCallback> superCallback = browser.get(InjectJsCallback.class);
        browser.set(InjectJsCallback.class, new InjectJsCallback() {
            @Override
            public @Nullable Response on(Params params) {
                superCallback.ifPresent(callback -> {
                    Response response = callback.on(params);
                });

                Frame frame = params.frame();
                JsObject window = (JsObject) frame.executeJavaScript("window");
                window.putProperty("ReuseHelper", new ReuseAppExportBridge(window, rcJsObject));
                return Response.proceed();
            }
        });
        browser.navigation().loadUrl(ReuseDesignerExportUtils.getExportUrl());
    }
}
