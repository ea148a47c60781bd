/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.file;

import com.fr.design.gui.itree.filetree.TemplateDirTree;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;

/**
 * The pane of the template folder tree, used to choose a folder.
 */
public class TemplateDirTreePane extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final TemplateDirTreePane INSTANCE = new TemplateDirTreePane();

    private final TemplateDirTree tree = new TemplateDirTree();

    private TemplateDirTreePane() {
        super(new BorderLayout());
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    public static TemplateDirTreePane getInstance() {
        return INSTANCE;
    }

    public TemplateDirTree getTemplateDirTree() {
        return tree;
    }

    /**
     * Whether the user may write into the selected folder; the stand-in host's designer user may.
     */
    public boolean selectedAccess() {
        return tree.getSelectedFileNode() != null;
    }

    public void refresh() {
        tree.refresh();
    }
}
