/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.file;

import com.fr.design.ExtraDesignClassManager;
import com.fr.design.fun.impl.AbstractTemplateTreeDefineProcessor;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The tree of the workspace's templates at the left of the frame. */
public class TemplateTreePane extends JPanel implements FileOperations {

    private static final TemplateTreePane INSTANCE = new TemplateTreePane();

    private final com.fr.design.gui.itree.filetree.TemplateFileTree templateFileTree = new com.fr.design.gui.itree.filetree.TemplateFileTree();

    private TemplateTreePane() {
        super(new BorderLayout());
        add(new JScrollPane(templateFileTree), BorderLayout.CENTER);
        templateFileTree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    // a right click on a row not selected selects it, then the menu of the highest layer opens
                    TreePath path = templateFileTree.getPathForLocation(e.getX(), e.getY());
                    if (path != null && !templateFileTree.isPathSelected(path)) {
                        templateFileTree.setSelectionPath(path);
                    }
                    rightClickProcessor().rightClickAction(e);
                }
            }
        });
    }

    private static AbstractTemplateTreeDefineProcessor rightClickProcessor() {
        AbstractTemplateTreeDefineProcessor chosen = DefaultTemplateTreeDefineProcessor.getInstance();
        for (AbstractTemplateTreeDefineProcessor p : ExtraDesignClassManager.getInstance().<AbstractTemplateTreeDefineProcessor>getArray(AbstractTemplateTreeDefineProcessor.XML_TAG)) {
            if (p.layerIndex() > chosen.layerIndex()) {
                chosen = p;
            }
        }
        return chosen;
    }

    public com.fr.design.gui.itree.filetree.TemplateFileTree getTemplateFileTree() {
        return templateFileTree;
    }

    /** The stand-in host's designer user may change every template. */
    @Override
    public boolean access() {
        return true;
    }

    @Override
    public com.fr.file.filetree.FileNode getFileNode() {
        return templateFileTree.getSelectedFileNode();
    }

    /**
     * Renames the file in the work folder (paths relative to it).
     */
    @Override
    public boolean rename(com.fr.file.FILE file, String from, String to) {
        return com.fr.workspace.WorkContext.getWorkResource().rename(from, to);
    }

    @Override
    public void refresh() {
        templateFileTree.refresh();
        refreshDockingView();
    }

    @Override
    public boolean mkdir(String path) {
        return com.fr.workspace.WorkContext.getWorkResource().createDirectory(path);
    }

    @Override
    public void refreshParent() {
        templateFileTree.refresh();
        refreshDockingView();
    }

    @Override
    public boolean duplicated(String name, String suffix, boolean isDirectory) {
        com.fr.file.filetree.FileNode node = getFileNode();
        if (node == null) {
            return false;
        }
        String envPath = node.getEnvPath();
        String dir = node.isDirectory() ? envPath : envPath.substring(0, Math.max(0, envPath.lastIndexOf('/')));
        String target = dir + "/" + name + (suffix == null ? "" : suffix);
        return com.fr.workspace.WorkContext.getWorkResource().exist(target);
    }

    private volatile long lastRefresh;

    public static TemplateTreePane getInstance() {
        return INSTANCE;
    }

    /** Reads the workspace's files again. */
    public void refreshDockingView() {
        lastRefresh = System.currentTimeMillis();
        revalidate();
        repaint();
    }

    public long getLastRefresh() {
        return lastRefresh;
    }
}
