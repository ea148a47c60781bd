/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.itree.filetree;

import com.fr.file.filetree.FileNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The tree of the workspace's template folders only.
 */
public class TemplateDirTree extends TemplateFileTree {

    private static final long serialVersionUID = 1L;

    @Override
    public FileNode[] listFile(String envPath) {
        List<FileNode> dirs = new ArrayList<>();
        for (FileNode node : super.listFile(envPath)) {
            if (node.isDirectory()) {
                dirs.add(node);
            }
        }
        return dirs.toArray(new FileNode[0]);
    }
}
