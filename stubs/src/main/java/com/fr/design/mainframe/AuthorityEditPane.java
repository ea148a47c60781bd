/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import javax.swing.JPanel;

/** The pane where the permissions of the selected element are edited. */
public class AuthorityEditPane extends JPanel {

    public void populateDetails() {
    }
}
