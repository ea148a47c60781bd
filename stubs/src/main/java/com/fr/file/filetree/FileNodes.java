/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.file.filetree;

import com.fr.base.extension.FileExtension;
import com.fr.workspace.WorkContext;
import com.fr.workspace.resource.WorkResource;

import java.util.ArrayList;
import java.util.List;

/** The files and folders of the workspace under a folder, as file nodes (paths relative to the workspace). */
public class FileNodes {

    public FileNode[] list(String dir) {
        return list(dir, null, false);
    }

    public FileNode[] list(String dir, boolean recursive) {
        return list(dir, null, recursive);
    }

    public FileNode[] list(String dir, FileExtension[] extensions) {
        return list(dir, extensions, false);
    }

    /**
     * The folders and the files with one of the extensions (any file when extensions is null),
     * descending into sub folders when recursive.
     */
    public FileNode[] list(String dir, FileExtension[] extensions, boolean recursive) {
        List<FileNode> out = new ArrayList<FileNode>();
        collect(WorkContext.getWorkResource(), strip(dir), extensions, recursive, out);
        return out.toArray(new FileNode[0]);
    }

    private static String strip(String dir) {
        String d = dir == null ? "" : dir.replace('\\', '/');
        while (d.endsWith("/")) {
            d = d.substring(0, d.length() - 1);
        }
        return d;
    }

    private static void collect(WorkResource resource, String dir, FileExtension[] extensions, boolean recursive, List<FileNode> out) {
        String[] names = resource.list(dir);
        if (names == null) {
            return;
        }
        for (String name : names) {
            String path = dir.isEmpty() ? name : dir + "/" + name;
            boolean directory = resource.isDirectory(path);
            if (directory) {
                out.add(node(resource, path, true));
                if (recursive) {
                    collect(resource, path, extensions, true, out);
                }
            } else if (matches(name, extensions)) {
                out.add(node(resource, path, false));
            }
        }
    }

    private static boolean matches(String name, FileExtension[] extensions) {
        if (extensions == null) {
            return true;
        }
        for (FileExtension e : extensions) {
            if (e != null && e.matchExtension(name)) {
                return true;
            }
        }
        return false;
    }

    private static FileNode node(WorkResource resource, String path, boolean directory) {
        FileNode node = new FileNode(path, directory);
        node.setLastModified(resource.lastModified(path));
        if (!directory) {
            node.setSize(resource.length(path));
        }
        return node;
    }
}
