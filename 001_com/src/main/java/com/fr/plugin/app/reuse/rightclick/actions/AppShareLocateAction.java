/*
 * Locate menu entry wrapping the default locate action, with only a name set. appAction is empty,
 * and needOverride returns false.
 */
package com.fr.plugin.app.reuse.rightclick.actions;

import com.fr.design.actions.UpdateAction;
import com.fr.design.i18n.Toolkit;

import java.awt.event.ActionEvent;

public class AppShareLocateAction extends BaseRightClickAction {
    public AppShareLocateAction(UpdateAction defaultAction) {
        super(defaultAction);
        this.setName(Toolkit.i18nText("Fine-Design_Basic_Locate_Node"));

    }

    @Override
    protected void appAction(ActionEvent evt) {

    }

    @Override
    protected boolean needOverride() {
        return false;
    }
}
