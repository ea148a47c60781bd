/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.file;

import com.fr.design.actions.UpdateAction;
import com.fr.design.fun.impl.AbstractTemplateTreeDefineProcessor;
import com.fr.design.gui.imenu.UIPopupMenu;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * The designer's own right-click menu of the template tree: rename, copy, paste, delete, move and
 * locate.
 */
public class DefaultTemplateTreeDefineProcessor extends AbstractTemplateTreeDefineProcessor {

    private static final DefaultTemplateTreeDefineProcessor INSTANCE = new DefaultTemplateTreeDefineProcessor();

    private final UIPopupMenu popupMenu = new UIPopupMenu();
    private final UpdateAction renameAction = new TreeAction("Rename");
    private final UpdateAction copyAction = new TreeAction("Copy");
    private final UpdateAction pasteAction = new TreeAction("Paste");
    private final UpdateAction delFileAction = new TreeAction("Delete");
    private final UpdateAction moveAction = new TreeAction("Move");
    private final UpdateAction locateAction = new TreeAction("Locate");

    public static DefaultTemplateTreeDefineProcessor getInstance() {
        return INSTANCE;
    }

    private DefaultTemplateTreeDefineProcessor() {
        popupMenu.add(renameAction);
        popupMenu.add(copyAction);
        popupMenu.add(pasteAction);
        popupMenu.add(delFileAction);
        popupMenu.add(moveAction);
        popupMenu.add(locateAction);
    }

    @Override
    public void rightClickAction(MouseEvent e) {
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * An entry of the menu; the stand-in host's tree has no file operations of its own.
     */
    private static class TreeAction extends UpdateAction {

        TreeAction(String name) {
            setName(name);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }
}
