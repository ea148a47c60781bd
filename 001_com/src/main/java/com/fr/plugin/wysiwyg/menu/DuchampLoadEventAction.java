/*
 * Template action that opens a resizable dialog to edit the load-time script stored on a
 * JDuchamp's target, and only works in editor mode. OK writes the edited text back and fires a
 * target-modified event; Cancel leaves the target untouched.
 */
package com.fr.plugin.wysiwyg.menu;

import com.fr.design.actions.JTemplateAction;
import com.fr.design.dialog.BasicDialog;
import com.fr.design.dialog.DialogActionListener;
import com.fr.design.mainframe.DesignerContext;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.report.JDuchamp;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class DuchampLoadEventAction extends JTemplateAction<JDuchamp> {

    private JDuchamp duchamp;

    public DuchampLoadEventAction(JDuchamp t, String name, Icon icon) {
        super(t);
        this.duchamp = t;
        setName(name);
        setSmallIcon(icon);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Outside editor mode a trigger does nothing, even if the action is still enabled.
        if (duchamp.getCurrentMode() == JDuchamp.Mode.EDITOR) {
            DuchampJSContentPane pane = new DuchampJSContentPane();
            pane.populate(duchamp.getTarget().getDuchampLoaded());
            BasicDialog basicDialog = pane.showWindowWithCustomSize(DesignerContext.getDesignerFrame(), new DialogActionListener() {
                @Override
                public void doOk() {
                    duchamp.getTarget().setDuchampLoaded(pane.update());
                    // Fired after the write, so listeners see the new script.
                    duchamp.fireTargetModified();
                }

                @Override
                public void doCancel() {
                }
            }, BasicDialog.DEFAULT);
            basicDialog.setResizable(true);
            basicDialog.setVisible(true);
        }
    }

    @Override
    public void update() {
        super.update();
        // Enablement follows the current JDuchamp from DesignerUtils, not the one this action was
        // built with.
        this.setEnabled(DesignerUtils.getCurrentJDuchamp().getCurrentMode() == JDuchamp.Mode.EDITOR);
    }
}
