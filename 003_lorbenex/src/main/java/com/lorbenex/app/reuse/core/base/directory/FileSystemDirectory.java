/*
 * Maps a Directory onto the platform file repository. The constructor joins path segments into one
 * relative path, and each per-file operation joins its own relative name onto that path, makes it
 * absolute and delegates to FileSystemRepository. subDirectory builds a new instance from the
 * joined segments and leaves this one unchanged.
 */
package com.lorbenex.app.reuse.core.base.directory;

import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.io.repository.base.fs.FileSystemRepository;
import com.fr.stable.ArrayUtils;
import com.fr.workspace.resource.WorkResource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileSystemDirectory implements Directory {

    private final String path;

    public FileSystemDirectory(String... path) {
        this.path = ReuseFileUtils.pathJoin(path);
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void write(String path, byte[] data) throws Exception {
        // An empty data array writes nothing and creates no folder.
        if (ArrayUtils.isEmpty(data)) {
            return;
        }
        // This folder is created when missing, before the file is written into it.
        String directory = ReuseFileUtils.absolutePath(this.path);
        if (!getResource().exist(directory)) {
            getResource().createDirectory(directory);
        }
        getResource().write(absolutePath(path), data);
    }


    @Override
    public InputStream read(String path) throws Exception {
        return getResource().openStream(absolutePath(path));
    }

    @Override
    public void rm() throws Exception {
        getResource().delete(ReuseFileUtils.absolutePath(path));
    }

    @Override
    public void mkDir() throws Exception {
        getResource().createDirectory(ReuseFileUtils.absolutePath(path));
    }

    @Override
    public void mkDir(String path) throws Exception {
        getResource().createDirectory(absolutePath(path));
    }

    @Override
    public boolean exist(String path) throws Exception {
        return getResource().exist(absolutePath(path));
    }

    @Override
    public Directory subDirectory(String... path) {
        // For a directory at "assets/reuse", subDirectory("x", "y") yields a new instance built
        // from the segments "assets/reuse", "x" and "y". An empty argument array throws.
        if (ArrayUtils.isNotEmpty(path)) {
            List<String> pathList = new ArrayList<>();
            pathList.add(getPath());
            pathList.addAll(Arrays.asList(path));
            return new FileSystemDirectory(pathList.toArray(new String[0]));
        }
        throw new IllegalArgumentException("path is null");
    }

    /**
     * Used by the per-file operations. rm and mkDir() skip it and resolve this.path alone.
     */
    protected String absolutePath(String path) {
        path = ReuseFileUtils.pathJoin(this.path, path);
        return ReuseFileUtils.absolutePath(path);
    }

    protected WorkResource getResource() {
        return FileSystemRepository.getSingleton();
    }

}
