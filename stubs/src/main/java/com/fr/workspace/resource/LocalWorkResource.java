/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace.resource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/**
 * The resource store of a local workspace: files under one folder. Absolute paths that already
 * lie inside the folder are taken as they are; every other path is relative to it and may not
 * leave it ("..").
 */
public class LocalWorkResource implements WorkResource {

    private final File root;

    public LocalWorkResource(String rootPath) {
        this.root = new File(rootPath).getAbsoluteFile().toPath().normalize().toFile();
    }

    public String getRootPath() {
        return root.getPath();
    }

    /**
     * The file behind a workspace path.
     */
    public File toFile(String path) {
        if (path == null) {
            throw new ResourceIOException("path is null");
        }
        File f = new File(path);
        if (f.isAbsolute() && f.toPath().normalize().startsWith(root.toPath())) {
            return f.toPath().normalize().toFile();
        }
        String rel = path.replace('\\', '/');
        while (rel.startsWith("/")) {
            rel = rel.substring(1);
        }
        if (rel.isEmpty()) {
            return root;
        }
        File resolved = root.toPath().resolve(rel).normalize().toFile();
        if (!resolved.toPath().startsWith(root.toPath())) {
            throw new ResourceIOException("path leaves the work folder: " + path);
        }
        return resolved;
    }

    @Override
    public boolean exist(String path) {
        return toFile(path).exists();
    }

    @Override
    public boolean isDirectory(String path) {
        return toFile(path).isDirectory();
    }

    @Override
    public byte[] readFully(String path) {
        File f = toFile(path);
        if (!f.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            throw new ResourceIOException(e);
        }
    }

    @Override
    public InputStream openStream(String path) {
        byte[] data = readFully(path);
        return data == null ? null : new ByteArrayInputStream(data);
    }

    @Override
    public void write(String path, byte[] data) {
        File f = toFile(path);
        try {
            File parent = f.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
                throw new IOException("can not create " + parent);
            }
            Files.write(f.toPath(), data == null ? new byte[0] : data);
        } catch (IOException e) {
            throw new ResourceIOException(e);
        }
    }

    @Override
    public boolean delete(String path) {
        return deleteRecursively(toFile(path));
    }

    private static boolean deleteRecursively(File f) {
        if (!f.exists()) {
            return false;
        }
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return f.delete();
    }

    @Override
    public boolean rename(String from, String to) {
        File source = toFile(from);
        File target = toFile(to);
        if (!source.exists()) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean createDirectory(String path) {
        File f = toFile(path);
        return f.isDirectory() || f.mkdirs();
    }

    @Override
    public boolean createFile(String path) {
        File f = toFile(path);
        if (f.exists()) {
            return false;
        }
        File parent = f.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            return f.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public long lastModified(String path) {
        return toFile(path).lastModified();
    }

    @Override
    public long length(String path) {
        return toFile(path).length();
    }

    @Override
    public String[] list(String path) {
        String[] names = toFile(path).list();
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        return names;
    }
}
