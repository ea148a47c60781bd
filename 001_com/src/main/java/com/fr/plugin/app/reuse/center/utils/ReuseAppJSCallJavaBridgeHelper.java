/*
 * Opens the export dialog on the designer frame for data sent from the browser, keeping the
 * JavaScript resolve and reject callbacks together with that data in a ReuseCenterJsObject.
 */
package com.fr.plugin.app.reuse.center.utils;

import com.fr.design.mainframe.DesignerContext;
import com.fr.plugin.app.reuse.export.ReuseDesignerContext;
import com.fr.plugin.app.reuse.export.ReuseExportPane;
import com.fr.plugin.app.reuse.export.ReuseExportShowDialog;
import com.fr.plugin.app.reuse.export.bean.ReuseCenterJsObject;
import com.teamdev.jxbrowser.js.JsFunction;

public class ReuseAppJSCallJavaBridgeHelper {
    public static void showAppContent(String data, JsFunction resolve, JsFunction reject) {
        ReuseExportPane reuseExportPane = new ReuseExportPane(new ReuseCenterJsObject(data, resolve, reject));
        ReuseExportShowDialog showDialog = new ReuseExportShowDialog(DesignerContext.getDesignerFrame(), reuseExportPane);
        // The dialog is registered in ReuseDesignerContext as both the export dialog and the
        // current dialog before it is made visible.
        ReuseDesignerContext.setExportShowDialog(showDialog);
        ReuseDesignerContext.setCurrentDialog(showDialog);

        showDialog.setVisible(true);
    }
}
