/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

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
        return null;
    }

    @Override
    protected boolean export() throws Exception {
        return false;
    }
}
