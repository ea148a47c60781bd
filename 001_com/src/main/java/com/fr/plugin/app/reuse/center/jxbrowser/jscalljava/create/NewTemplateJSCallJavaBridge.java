/*
 * Extends the base template bridge with one page call that lets the user pick a directory, and
 * passes that directory's environment path back to a page callback.
 */
package com.fr.plugin.app.reuse.center.jxbrowser.jscalljava.create;

import com.fr.design.ui.util.UIUtil;
import com.fr.file.filetree.FileNode;
import com.fr.plugin.app.reuse.center.jxbrowser.jscalljava.BaseTemplateJSCallJavaBridge;
import com.fr.plugin.app.reuse.rightclick.dialog.DirectoryChooserDialog;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsFunction;

/**
 * 新建模板的 JS 调用 java 的 trait
 *
 */
public class NewTemplateJSCallJavaBridge extends BaseTemplateJSCallJavaBridge {

    public NewTemplateJSCallJavaBridge(JDuchamp duchamp) {
        super(duchamp);
    }

    @JsAccessible
    public void selectAppliedDir(JsFunction callback) {
        // The dialog is built inside invokeLaterIfNeeded, so it runs on the Swing event thread.
        // The callback fires only when the user confirms; if a confirmed dialog has no selected
        // node, the callback gets an empty string instead of null.
        UIUtil.invokeLaterIfNeeded(new Runnable() {
            @Override
            public void run() {
                DirectoryChooserDialog dialog = new DirectoryChooserDialog();
                if(dialog.isConfirm()) {
                    FileNode fileNode = dialog.getSelectedFileNode();
                    invoke(callback, fileNode == null ? "" : fileNode.getEnvPath());
                }
            }
        });
    }
}
