/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.actions.file;

import com.fr.design.actions.JTemplateAction;
import com.fr.design.mainframe.JTemplate;

import java.awt.event.ActionEvent;

/** File / Save as. */
public class SaveAsTemplateAction extends JTemplateAction<JTemplate<?, ?>> {

    public SaveAsTemplateAction(JTemplate<?, ?> jt) {
        super(jt);
        setName("Save As");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JTemplate<?, ?> jt = getEditingComponent();
        if (jt != null) {
            jt.saveAs().execute();
        }
    }
}
