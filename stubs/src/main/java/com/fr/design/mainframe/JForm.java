/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.design.DesignModelAdapter;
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
        return getTarget();
    }

    @Override
    protected DesignModelAdapter<Object, ?> createDesignModel() {
        return new DesignModelAdapter<Object, JForm>(this) {
            @Override
            public void parameterChanged() {
                updateCachedParameter();
            }
        };
    }

    /** The stand-in has no form writer: forms are not saved from here. */
    @Override
    protected boolean export() throws Exception {
        return false;
    }
}
