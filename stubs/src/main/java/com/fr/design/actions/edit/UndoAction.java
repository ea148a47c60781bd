/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.actions.edit;

import com.fr.design.actions.JTemplateAction;
import com.fr.design.mainframe.JTemplate;

import java.awt.event.ActionEvent;

/** Edit / Undo. */
public class UndoAction extends JTemplateAction<JTemplate<?, ?>> {

    public UndoAction(JTemplate<?, ?> jt) {
        super(jt);
        setName("Undo");
    }

    @Override
    public void update() {
        JTemplate<?, ?> jt = getEditingComponent();
        setEnabled(jt != null && jt.canUndo());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JTemplate<?, ?> jt = getEditingComponent();
        if (jt != null) {
            jt.undo();
        }
    }
}
