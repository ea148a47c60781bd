/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.data;

import com.fr.design.data.tabledata.wrapper.TableDataWrapper;
import com.fr.design.dialog.BasicPane;
import com.fr.log.FineLoggerFactory;

import javax.swing.JPanel;
import java.awt.BorderLayout;

/** The data set pane of the designer: a tree of the template's data sets and the actions on them. */
public abstract class BasicTableDataTreePane extends JPanel {

    /** Told when the data set edit dialog is closed. */
    public interface TableDataTreePaneListener {

        void doOk();

        void doCancel();
    }

    protected TableDataTreePaneListener listener;

    public BasicTableDataTreePane() {
        super(new BorderLayout());
    }

    /** Shows a data set's edit pane under the given name; the listener is told how it was closed. */
    public void showEditPane(BasicPane editPane, String name, TableDataTreePaneListener listener) {
        this.listener = listener;
        FineLoggerFactory.getLogger().info("edit data set " + name + " in " + (editPane == null ? null : editPane.getClass().getName()));
    }

    /** Closes the edit pane with OK. */
    public void editFinished(boolean ok) {
        TableDataTreePaneListener l = listener;
        if (l != null) {
            if (ok) {
                l.doOk();
            } else {
                l.doCancel();
            }
        }
    }

    /** Shows the preview of a data set. */
    public static void preview(TableDataWrapper wrapper, BasicTableDataTreePane pane) {
        // This stub only logs the data set's name and shows nothing; the designer's own method
        // opens a preview of the rows.
        if (wrapper != null) {
            FineLoggerFactory.getLogger().info("preview data set " + wrapper.getTableDataName());
        }
    }

    public abstract void checkEnable();
}
