/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.chartx.TwoTuple;
import com.fr.event.Event;

/** The file tree pane of the frame and its events. */
public class DesignerFrameFileDealerPane {

    /** Fired when a template is renamed; the parameter is (old path, new path). */
    public static final Event<TwoTuple<String, String>> TEMPLATE_RENAME = new Event<TwoTuple<String, String>>() {
        @Override
        public String toString() {
            return "TEMPLATE_RENAME";
        }
    };

    private static final DesignerFrameFileDealerPane INSTANCE = new DesignerFrameFileDealerPane();

    public static DesignerFrameFileDealerPane getInstance() {
        return INSTANCE;
    }

    /** The pane whose selected file the file actions work on: the template tree. */
    public com.fr.design.file.FileOperations getSelectedOperation() {
        return com.fr.design.file.TemplateTreePane.getInstance();
    }

    /** Called when the selection in the file tree changed. */
    public void stateChange() {
        com.fr.design.file.TemplateTreePane.getInstance().refreshDockingView();
    }
}
