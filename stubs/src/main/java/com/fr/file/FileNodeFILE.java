/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.file;

import com.fr.file.filetree.FileNode;
import com.fr.workspace.WorkContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** A file of the workspace, read and written through the workspace's resource store. */
public class FileNodeFILE implements FILE {

    private final FileNode node;

    public FileNodeFILE(FileNode node) {
        this.node = node;
    }

    public FileNodeFILE(String envPath) {
        this(new FileNode(envPath, false));
    }

    public FileNode getNode() {
        return node;
    }

    @Override
    public String getName() {
        return node.getName();
    }

    @Override
    public String getPath() {
        return node.getEnvPath();
    }

    @Override
    public String getEnvFullName() {
        return node.getEnvPath();
    }

    @Override
    public FILE getParent() {
        String path = node.getEnvPath();
        int i = path == null ? -1 : path.lastIndexOf('/');
        return i <= 0 ? null : new FileNodeFILE(new FileNode(path.substring(0, i), true));
    }

    @Override
    public boolean isDirectory() {
        return node.isDirectory() || WorkContext.getWorkResource().isDirectory(node.getEnvPath());
    }

    @Override
    public boolean exists() {
        return WorkContext.getWorkResource().exist(node.getEnvPath());
    }

    @Override
    public boolean mkfile() {
        return exists() || WorkContext.getWorkResource().createFile(node.getEnvPath());
    }

    @Override
    public InputStream asInputStream() throws Exception {
        return WorkContext.getWorkResource().openStream(node.getEnvPath());
    }

    @Override
    public OutputStream asOutputStream() throws Exception {
        final String path = node.getEnvPath();
        return new ByteArrayOutputStream() {
            @Override
            public void close() {
                WorkContext.getWorkResource().write(path, toByteArray());
            }
        };
    }

    @Override
    public boolean isMemFile() {
        return false;
    }

    @Override
    public String toString() {
        return getPath();
    }

    @Override
    public boolean isEnvFile() {
        return true;
    }

    @Override
    public void setPath(String path) {
        node.setEnvPath(path);
    }
}
