/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.design.DesignModelAdapter;
import com.fr.file.FILE;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** The editor of a report workbook template. */
public class JWorkBook extends JTemplate<Object, Object> {

    public JWorkBook() {
        super();
    }

    public JWorkBook(Object workBook, FILE file) {
        super(workBook, file);
    }

    @Override
    public String suffix() {
        return ".cpt";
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
        return new DesignModelAdapter<Object, JWorkBook>(this) {
            @Override
            public void parameterChanged() {
                updateCachedParameter();
            }
        };
    }

    /** Writes the workbook into its editing file, as the frame reads it when it opens a report. */
    @Override
    protected boolean export() throws Exception {
        try (java.io.OutputStream out = getEditingFILE().asOutputStream()) {
            return ((com.fr.base.io.IOFile) getTarget()).export(out);
        }
    }
}
