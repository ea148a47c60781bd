/*
 * Template editing pane that takes its page address and JS bridge from
 * EditTemplateBrowserProvider. Once the browser exists, it ties mouse events to the chart edit
 * dialog's focusability. When the mouse leaves the browser the dialog may take focus again; a
 * press inside the browser makes it non-focusable. Both callbacks let the event proceed normally.
 */
package com.fr.plugin.wysiwyg.preview;

import com.fr.plugin.app.reuse.extension.impl.EditTemplateBrowserProvider;
import com.fr.plugin.wysiwyg.chart.ChartEditDialog;
import com.teamdev.jxbrowser.browser.callback.input.ExitMouseCallback;
import com.teamdev.jxbrowser.browser.callback.input.PressMouseCallback;

/**
 * 模版编辑界面
 */
public class DuchampTemplateEditPane extends AbstractBrowserEditPane {

    @Override
    protected String htmlPath() {
        return EditTemplateBrowserProvider.INSTANCE.htmlPath();
    }

    @Override
    protected Object createJSCallJavaBridge() {
        return EditTemplateBrowserProvider.INSTANCE.createJSCallJavaBridge();
    }

    @Override
    protected void initListener() {
        browserView.getBrowser().set(ExitMouseCallback.class, params -> {
            ChartEditDialog.getInstance().delaySetFocusable(true);
            return ExitMouseCallback.Response.proceed();
        });

        browserView.getBrowser().set(PressMouseCallback.class, (PressMouseCallback) params -> {
            ChartEditDialog.getInstance().delaySetFocusable(false);
            return PressMouseCallback.Response.proceed();
        });
    }

    /**
     * Guards against calls made before the asynchronously created browser view exists.
     */
    public void requestBrowserViewFocus() {
        if (browserView != null) {
            browserView.requestFocus();
        }
    }
}
