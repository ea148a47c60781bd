/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.design.DesignModelAdapter;
import com.fr.file.FILE;
import com.fr.form.main.Form;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** The editor of a form (dashboard) template. */
public class JForm extends JTemplate<Form, Object> {

    public JForm() {
        super();
    }

    public JForm(Form form, FILE file) {
        super(form, file);
    }

    @Override
    public String suffix() {
        return ".frm";
    }

    @Override
    public Icon getIcon() {
        // A blank icon in this stub; the real editor shows the form template icon.
        return new ImageIcon();
    }

    @Override
    protected Object createUndoState() {
        return getTarget();
    }

    @Override
    protected DesignModelAdapter<Form, ?> createDesignModel() {
        return new DesignModelAdapter<Form, JForm>(this) {
            @Override
            public void parameterChanged() {
                updateCachedParameter();
            }
        };
    }

    /** Writes the form into its editing file, as the form reader reads it. */
    @Override
    protected boolean export() throws Exception {
        try (java.io.OutputStream out = getEditingFILE().asOutputStream()) {
            return getTarget().export(out);
        }
    }
}
