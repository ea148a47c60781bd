/*
 * Menu action that closes the template being edited. It reuses the platform's close-template key
 * set for its name, mnemonic and accelerator, and stays disabled while that template is saving.
 */
package com.fr.plugin.wysiwyg.menu;

import com.fr.design.actions.UpdateAction;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.mainframe.JTemplate;
import com.fr.design.menu.KeySetUtils;
import com.fr.plugin.wysiwyg.DesignerUtils;

import java.awt.event.ActionEvent;

public class CloseCurrentDuchampAction extends UpdateAction {

    public CloseCurrentDuchampAction() {
        this.setMenuKeySet(KeySetUtils.CLOSE_CURRENT_TEMPLATE);
        this.setName(getMenuKeySet().getMenuKeySetName());
        this.setMnemonic(getMenuKeySet().getMnemonic());
        this.setAccelerator(getMenuKeySet().getKeyStroke());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        close();
    }

    /**
     * Static entry point that needs no action instance; the result is true no matter what the
     * close did.
     */
    public static boolean close() {
        DesignerUtils.closeCurrentJTemplate();
        return true;
    }

    @Override
    public void update() {
        super.update();
        JTemplate<?, ?> template = HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
        // With no template open, the enabled state stays as super.update() left it.
        if (template != null) {
            this.setEnabled(!template.isSaving());
        }
    }
}
