/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.file;

import com.fr.design.actions.UpdateAction;
import com.fr.design.dialog.FineJOptionPane;
import com.fr.design.fun.impl.AbstractTemplateTreeDefineProcessor;
import com.fr.design.gui.imenu.UIPopupMenu;
import com.fr.design.gui.itree.refreshabletree.ExpandMutableTreeNode;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.manager.clip.TemplateTreeClipboard;
import com.fr.file.FileNodeFILE;
import com.fr.file.filetree.FileNode;
import com.fr.workspace.WorkContext;

import javax.swing.JOptionPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;

/**
 * The designer's own right-click menu of the template tree: rename, copy, paste, delete, move and
 * locate.
 */
public class DefaultTemplateTreeDefineProcessor extends AbstractTemplateTreeDefineProcessor {

    private static final DefaultTemplateTreeDefineProcessor INSTANCE = new DefaultTemplateTreeDefineProcessor();

    private final UIPopupMenu popupMenu = new UIPopupMenu();
    private final UpdateAction renameAction = new TreeAction("Rename", e -> { });
    private final UpdateAction copyAction = new TreeAction("Copy", e -> copy());
    private final UpdateAction pasteAction = new TreeAction("Paste", e -> { });
    private final UpdateAction delFileAction = new TreeAction("Delete", e -> delete());
    private final UpdateAction moveAction = new TreeAction("Move", e -> { });
    private final UpdateAction locateAction = new TreeAction("Locate", e -> { });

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

    /** The tree's selected nodes go to the clipboard, for pasting. */
    private static void copy() {
        TemplateTreeClipboard.getInstance().transferToClip(Arrays.asList(TemplateTreePane.getInstance().getTemplateFileTree().getSelectedTreeNodes()));
    }

    /** On Yes, the selected files and folders leave the work folder and their open templates close. */
    private static void delete() {
        ExpandMutableTreeNode[] nodes = TemplateTreePane.getInstance().getTemplateFileTree().getSelectedTreeNodes();
        if (nodes.length == 0 || FineJOptionPane.showConfirmDialog(DesignerContext.getDesignerFrame(),
                "Delete the selected files?", "Confirm", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        for (ExpandMutableTreeNode node : nodes) {
            if (node.getUserObject() instanceof FileNode) {
                FileNode fileNode = (FileNode) node.getUserObject();
                WorkContext.getWorkResource().delete(fileNode.getEnvPath());
                HistoryTemplateListCache.getInstance().deleteFile(new FileNodeFILE(fileNode));
            }
        }
        TemplateTreePane.getInstance().refresh();
    }

    /**
     * An entry of the menu; rename, paste, move and locate are left to the plug-ins' menus.
     */
    private static class TreeAction extends UpdateAction {

        private final ActionListener job;

        TreeAction(String name, ActionListener job) {
            setName(name);
            this.job = job;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            job.actionPerformed(e);
        }
    }
}
