/*
 * Builds the right-click popup menu for the template file tree, replacing the designer's default
 * menu with plugin actions. Each entry except export wraps the matching action pulled by
 * reflection from DefaultTemplateTreeDefineProcessor, and export is a fresh AppExportAction. The
 * menu is built lazily on the first click. On every right click the menu is shown, every action is
 * disabled, and actions are then re-enabled from the current selection count, the clipboard and
 * search mode.
 */
package com.fr.plugin.app.reuse.rightclick;

import com.fr.design.actions.UpdateAction;
import com.fr.design.file.DefaultTemplateTreeDefineProcessor;
import com.fr.design.file.TemplateTreePane;
import com.fr.design.fun.impl.AbstractTemplateTreeDefineProcessor;
import com.fr.design.gui.imenu.UIPopupMenu;
import com.fr.design.gui.itree.filetree.TemplateFileTree;
import com.fr.design.mainframe.manager.clip.TemplateTreeClipboard;
import com.fr.design.mainframe.manager.search.TemplateTreeSearchManager;
import com.fr.design.utils.gui.GUICoreUtils;
import com.fr.invoke.Reflect;
import com.fr.plugin.app.reuse.export.api.AppExportAction;
import com.fr.plugin.app.reuse.rightclick.actions.AppShareCopyAction;
import com.fr.plugin.app.reuse.rightclick.actions.AppShareDeleteAction;
import com.fr.plugin.app.reuse.rightclick.actions.AppShareLocateAction;
import com.fr.plugin.app.reuse.rightclick.actions.AppShareMoveAction;
import com.fr.plugin.app.reuse.rightclick.actions.AppSharePasteAction;
import com.fr.plugin.app.reuse.rightclick.actions.AppShareRenameAction;
import com.fr.plugin.app.reuse.utils.FileOperationHelper;
import com.fr.stable.collections.CollectionUtils;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class AppTemplateTreeDefineProcessor extends AbstractTemplateTreeDefineProcessor {

    /**
     * Stays null until the first rightClickAction call. That null state is how initPane is run
     * exactly once.
     */
    private UIPopupMenu popupMenu;
    private UpdateAction renameAction;
    private UpdateAction copyAction;
    private UpdateAction pasteAction;
    private UpdateAction exportAction;
    private UpdateAction delFileAction;
    private UpdateAction moveAction;
    private UpdateAction locateAction;


    @Override
    public int layerIndex() {
        // Returns the largest possible int, so no other processor can report a higher layer index
        // than this one.
        return Integer.MAX_VALUE;
    }


    private void initPane() {
        // The private fields of the shared default processor are read by name, so these strings
        // must match its field names exactly. The casts assume each field holds an UpdateAction.
        Reflect reflectObj = Reflect.on(DefaultTemplateTreeDefineProcessor.getInstance());
        this.renameAction = new AppShareRenameAction((UpdateAction) reflectObj.get("renameAction"));
        this.copyAction = new AppShareCopyAction((UpdateAction) reflectObj.get("copyAction"));
        this.pasteAction = new AppSharePasteAction((UpdateAction) reflectObj.get("pasteAction"));
        this.exportAction = new AppExportAction();
        this.delFileAction = new AppShareDeleteAction((UpdateAction) reflectObj.get("delFileAction"));
        this.moveAction = new AppShareMoveAction((UpdateAction) reflectObj.get("moveAction"));
        this.locateAction = new AppShareLocateAction((UpdateAction) reflectObj.get("locateAction"));

        // Menu order: rename, separator, copy, paste, export, delete, separator, move, locate.
        this.popupMenu = new UIPopupMenu();
        this.popupMenu.add(renameAction.createMenuItem());

        this.popupMenu.addSeparator();

        this.popupMenu.add(copyAction.createMenuItem());
        this.popupMenu.add(pasteAction.createMenuItem());
        this.popupMenu.add(exportAction.createMenuItem());

        this.popupMenu.add(delFileAction.createMenuItem());

        this.popupMenu.addSeparator();

        this.popupMenu.add(moveAction.createMenuItem());
        this.popupMenu.add(locateAction.createMenuItem());


    }


    @Override
    public void rightClickAction(MouseEvent e) {
        // The menu is built on the first call of any mouse button, even though only a right click
        // shows it.
        if (this.popupMenu == null) {
            initPane();
        }
        if (SwingUtilities.isRightMouseButton(e)) {
            GUICoreUtils.showPopupMenu(this.popupMenu, e.getComponent(), e.getX(), e.getY());
            // Enabled states are recomputed after the menu is shown, so each right click reflects
            // the current selection and clipboard.
            checkButtonEnabled();

            refreshExportButtonVisiable();
        }

    }

    /**
     * Casts the stored action, which holds because initPane always assigns an AppExportAction to
     * this field.
     */
    private void refreshExportButtonVisiable() {
        ((AppExportAction) this.exportAction).refreshExportMenu();
    }

    /**
     * 检查选中按钮是否合适
     */
    private void checkButtonEnabled() {
        // Every action starts disabled, and the code below only switches actions on. A case the
        // code does not match leaves its actions off.
        resetButtonStatus();

        int length = getFileTree().getSelectionCount();

        // With nothing selected, at most paste is enabled, and only when the clipboard holds
        // entries. Return early so the enables at the end do not apply.
        if (length == 0) {
            if (!CollectionUtils.isEmpty(TemplateTreeClipboard.getInstance().takeFromClip())) {
                this.pasteAction.setEnabled(true);
            }

            return;
        }

        // A single selection can rename unless it is an app resource dir, locate only in search
        // mode, and paste when the clipboard is non-empty. With two or more selected, paste and
        // rename stay off.
        if (length == 1) {
            // 不单独对单个选中的环境操作
            if (!FileOperationHelper.isAppResourceDir(getFileTree().getSelectedFileNode().getEnvPath())) {
                this.renameAction.setEnabled(true);
            }

            if (TemplateTreeSearchManager.getInstance().isInSearchMode()) {

                this.locateAction.setEnabled(true);
            }

            if (!CollectionUtils.isEmpty(TemplateTreeClipboard.getInstance().takeFromClip())) {
                this.pasteAction.setEnabled(true);
            }
        }

        // Reached for one or more selected nodes. For example, three selected nodes enable export,
        // move, delete and copy, and nothing else.
        this.exportAction.setEnabled(true);
        this.moveAction.setEnabled(true);
        this.delFileAction.setEnabled(true);
        this.copyAction.setEnabled(true);
    }

    private void resetButtonStatus() {

        this.renameAction.setEnabled(false);
        this.copyAction.setEnabled(false);
        this.pasteAction.setEnabled(false);
        this.exportAction.setEnabled(false);
        this.delFileAction.setEnabled(false);
        this.moveAction.setEnabled(false);

        this.locateAction.setEnabled(false);
    }

    private TemplateFileTree getFileTree() {
        // Reads the tree from the TemplateTreePane singleton on each call, rather than caching it.
        return TemplateTreePane.getInstance().getTemplateFileTree();
    }
}
