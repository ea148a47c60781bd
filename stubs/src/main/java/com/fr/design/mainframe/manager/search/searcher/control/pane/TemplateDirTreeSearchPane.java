/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.manager.search.searcher.control.pane;

import com.fr.design.mainframe.manager.search.TemplateDirTreeSearchManager;

import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;

/**
 * The search field above the folder tree.
 */
public class TemplateDirTreeSearchPane extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JTextField field = new JTextField();

    public TemplateDirTreeSearchPane() {
        super(new BorderLayout());
        add(field, BorderLayout.CENTER);
        field.addActionListener(e -> {
            if (field.getText().isEmpty()) {
                TemplateDirTreeSearchManager.getInstance().outOfSearchMode();
            } else {
                TemplateDirTreeSearchManager.getInstance().switchToSearch();
            }
        });
    }

    public String getSearchText() {
        return field.getText();
    }
}
