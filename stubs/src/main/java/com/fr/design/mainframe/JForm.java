/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.file.FILE;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** The editor of a form (dashboard) template. */
public class JForm extends JTemplate<Object, Object> {

    public JForm() {
        super();
    }

    public JForm(Object form, FILE file) {
        super(form, file);
    }

    @Override
    public String suffix() {
        return ".frm";
    }

    @Override
    public Icon getIcon() {
        return new ImageIcon();
    }

    @Override
    protected Object createUndoState() {
        return null;
    }

    @Override
    protected boolean export() throws Exception {
        return false;
    }
}
