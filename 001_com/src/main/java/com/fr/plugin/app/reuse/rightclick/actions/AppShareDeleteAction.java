/*
 * Delete menu entry that wraps the default delete action with its own name and remove icon.
 * appAction is empty, and needOverride returns false.
 */
package com.fr.plugin.app.reuse.rightclick.actions;

import com.fr.design.actions.UpdateAction;
import com.fr.design.i18n.Toolkit;

import java.awt.event.ActionEvent;

public class AppShareDeleteAction extends BaseRightClickAction {
    public AppShareDeleteAction(UpdateAction defaultAction) {
        super(defaultAction);
        this.setName(Toolkit.i18nText("Fine-Design_Basic_Remove"));
        this.setSmallIcon("/com/fr/design/standard/remove/remove");
    }

    @Override
    protected void appAction(ActionEvent evt) {

    }

    @Override
    protected boolean needOverride() {
        return false;
    }
}
