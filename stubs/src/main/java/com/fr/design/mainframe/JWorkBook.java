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

    /** The stand-in has no workbook writer: workbooks are not saved from here. */
    @Override
    protected boolean export() throws Exception {
        return false;
    }
}
