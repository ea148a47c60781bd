/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.file;

import com.fr.file.FILE;
import com.fr.file.filetree.FileNode;

/**
 * What the designer's file panes can do with the selected file.
 */
public interface FileOperations {

    /** whether the user may change the selected file */
    boolean access();

    FileNode getFileNode();

    boolean rename(FILE file, String from, String to);

    void refreshParent();

    /** reads the tree again */
    void refresh();

    /** makes the folder (env path); false when that failed */
    boolean mkdir(String path);

    /** whether a file of the name and suffix is already beside the selected one */
    boolean duplicated(String name, String suffix, boolean isDirectory);
}
