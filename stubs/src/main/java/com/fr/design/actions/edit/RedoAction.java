/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.actions.edit;

import com.fr.design.actions.JTemplateAction;
import com.fr.design.mainframe.JTemplate;

import java.awt.event.ActionEvent;

/** Edit / Redo. */
public class RedoAction extends JTemplateAction<JTemplate<?, ?>> {

    public RedoAction(JTemplate<?, ?> jt) {
        super(jt);
        setName("Redo");
    }

    @Override
    public void update() {
        JTemplate<?, ?> jt = getEditingComponent();
        setEnabled(jt != null && jt.canRedo());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JTemplate<?, ?> jt = getEditingComponent();
        if (jt != null) {
            jt.redo();
        }
    }
}
