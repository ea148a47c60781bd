/*
 * Holds the static state shared by the export and data-mask dialogs: the dialogs themselves, the
 * page JS object, a callback that clears export metrics, and a lazily created thread pool. start
 * and getExecutorService create the five-thread pool on demand. stop shuts the pool down and drops
 * it, so a later start builds a new one. destroyIfClose drops the dialog and browser references
 * but leaves the pool running.
 */
package com.fr.plugin.app.reuse.export;

import com.fr.concurrent.FineExecutors;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.design.bridge.exec.JSExecutor;
import com.fr.design.dialog.UIDialog;
import com.fr.design.jxbrowser.BrowserExecutor;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;

import java.util.concurrent.ExecutorService;

public class ReuseDesignerContext {

    private static ReuseExportShowDialog exportShowDialog;

    private static JSExecutor clearExportMetrics;
    private static JsObject exportShowJsObject;
    private static ReuseDataMaskDialog dataMaskDialog;
    private static UIDialog currentDialog;
    private static ExecutorService executorService;

    public static void start() {
        if (executorService == null) {
            executorService = FineExecutors.newFixedThreadPool(5, new NamedThreadFactory(ReuseDesignerContext.class.getName()));
        }
    }

    public static void stop() {
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
    }

    /**
     * Wraps the function together with whatever JS object is stored at call time, so
     * setExportShowJsObject has to run first.
     */
    public static void setClearAppMetrics(JsFunction clearAppMetrics) {
        clearExportMetrics = BrowserExecutor.create(exportShowJsObject, clearAppMetrics);
    }

    public static void setExportShowJsObject(JsObject exportShowJsObject) {
        ReuseDesignerContext.exportShowJsObject = exportShowJsObject;
    }

    /**
     * Runs the clear callback once on the pool with an empty argument, then drops it, so repeated
     * calls do nothing until a new callback is set.
     */
    public static void doClearExportMetrics() {
        if (clearExportMetrics != null) {
            executorService.execute(() -> {
                clearExportMetrics.executor("");
                clearExportMetrics = null;
            });
        }
    }

    /**
     * Calls start first, so a pool exists even if start never ran or stop has run since.
     */
    public static ExecutorService getExecutorService() {
        ReuseDesignerContext.start();
        return executorService;
    }

    public static void setDataMaskDialog(ReuseDataMaskDialog dataMaskDialog) {
        ReuseDesignerContext.dataMaskDialog = dataMaskDialog;
    }

    public static ReuseDataMaskDialog getDataMaskDialog() {
        return dataMaskDialog;
    }

    public static void setExportShowDialog(ReuseExportShowDialog exportShowDialog) {
        ReuseDesignerContext.exportShowDialog = exportShowDialog;
    }

    public static ReuseExportShowDialog getExportShowDialog() {
        return exportShowDialog;
    }

    public static UIDialog getCurrentDialog() {
        return currentDialog;
    }

    public static void setCurrentDialog(UIDialog currentDialog) {
        ReuseDesignerContext.currentDialog = currentDialog;
    }

    public static void destroyIfClose() {
        clearExportMetrics = null;
        exportShowJsObject = null;
        currentDialog = null;
        dataMaskDialog = null;
        exportShowDialog = null;
    }
}
