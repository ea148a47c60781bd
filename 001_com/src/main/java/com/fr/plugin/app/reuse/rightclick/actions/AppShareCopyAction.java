/*
 * Copy menu entry that wraps the default copy action, setting its name, mnemonic C and icon. The
 * plugin's own appAction body is empty, and needOverride returns false.
 */
package com.fr.plugin.app.reuse.rightclick.actions;

import com.fr.design.actions.UpdateAction;
import com.fr.design.i18n.Toolkit;

import java.awt.event.ActionEvent;

public class AppShareCopyAction extends BaseRightClickAction {
    public AppShareCopyAction(UpdateAction defaultAction) {
        super(defaultAction);
        this.setName(Toolkit.i18nText("Fine-Design_Basic_Copy"));
        this.setMnemonic('C');
        this.setSmallIcon("/com/fr/design/images/m_edit/copy");
    }

    @Override
    protected void appAction(ActionEvent evt) {

    }

    @Override
    protected boolean needOverride() {
        return false;
    }
}
