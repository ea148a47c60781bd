/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.io.repository.base.fs;

import com.fr.workspace.resource.LocalWorkResource;
import com.fr.workspace.resource.ResourceIOException;

import java.io.File;

/**
 * The local file system as a resource store: absolute paths as they are, relative paths from the
 * current folder.
 */
public class FileSystemRepository extends LocalWorkResource {

    private static final FileSystemRepository INSTANCE = new FileSystemRepository();

    public static FileSystemRepository getSingleton() {
        return INSTANCE;
    }

    public FileSystemRepository() {
        super(new File("").getAbsolutePath());
    }

    @Override
    public File toFile(String path) {
        if (path == null) {
            throw new ResourceIOException("path is null");
        }
        return new File(path).getAbsoluteFile();
    }

    /**
     * Writes the whole stream to the file and closes the stream.
     */
    public void write(String path, java.io.InputStream data) {
        try {
            byte[] bytes = com.fr.general.CommonIOUtils.inputStream2Bytes(data);
            write(path, bytes);
        } catch (java.io.IOException e) {
            throw new ResourceIOException(e.getMessage(), e);
        } finally {
            com.fr.general.CommonIOUtils.close(data);
        }
    }
}
