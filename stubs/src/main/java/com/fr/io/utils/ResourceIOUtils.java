/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.io.utils;

import com.fr.general.IOUtils;
import com.fr.io.repository.FineFileEntry;
import com.fr.stable.Filter;
import com.fr.workspace.WorkContext;
import com.fr.workspace.resource.LocalWorkResource;
import com.fr.workspace.resource.ResourceIOException;
import com.fr.workspace.resource.WorkResource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's resource repository: the same work-folder store as WorkContext.getWorkResource().
 * Paths are relative to the work folder, "/" separated.
 */
public final class ResourceIOUtils {

    private ResourceIOUtils() {
    }

    private static WorkResource store() {
        return WorkContext.getWorkResource();
    }

    private static File file(String path) {
        WorkResource store = store();
        if (store instanceof LocalWorkResource) {
            return ((LocalWorkResource) store).toFile(path);
        }
        return new File(WorkContext.getCurrent().getPath(), path);
    }

    /**
     * The absolute file-system path of the resource.
     */
    public static String getRealPath(String path) {
        return file(path).getAbsolutePath();
    }

    public static boolean exist(String path) {
        return store().exist(path);
    }

    public static boolean isDirectory(String path) {
        return store().isDirectory(path);
    }

    public static boolean isDirectoryExist(String dir) {
        return store().exist(dir) && store().isDirectory(dir);
    }

    /**
     * The last path element, e.g. "a/b/c.fvs" gives "c.fvs".
     */
    public static String getName(String path) {
        if (path == null) {
            return null;
        }
        String p = trimEndSlash(path.replace('\\', '/'));
        int at = p.lastIndexOf('/');
        return at < 0 ? p : p.substring(at + 1);
    }

    /**
     * The path without its last element, e.g. "a/b/c.fvs" gives "a/b"; "" for a top-level path.
     */
    public static String getParent(String path) {
        if (path == null) {
            return null;
        }
        String p = trimEndSlash(path.replace('\\', '/'));
        int at = p.lastIndexOf('/');
        return at < 0 ? "" : p.substring(0, at);
    }

    private static String trimEndSlash(String p) {
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    public static String[] list(String dir) {
        return store().list(dir);
    }

    public static String[] list(String dir, Filter<String> filter) {
        String[] names = store().list(dir);
        if (filter == null) {
            return names;
        }
        List<String> kept = new ArrayList<String>();
        for (String name : names) {
            if (filter.accept(name)) {
                kept.add(name);
            }
        }
        return kept.toArray(new String[0]);
    }

    /**
     * The entry of the path, or null when nothing is there.
     */
    public static FineFileEntry getEntry(String path) {
        File f = file(path);
        if (!f.exists()) {
            return null;
        }
        return new FineFileEntry(path, f.getName(), f.isDirectory(), f.isDirectory() ? 0L : f.length(), f.lastModified());
    }

    public static FineFileEntry[] listEntry(String dir) {
        String[] names = store().list(dir);
        List<FineFileEntry> entries = new ArrayList<FineFileEntry>();
        for (String name : names) {
            FineFileEntry entry = getEntry(join(dir, name));
            if (entry != null) {
                entries.add(entry);
            }
        }
        return entries.toArray(new FineFileEntry[0]);
    }

    private static String join(String dir, String name) {
        if (dir == null || dir.isEmpty()) {
            return name;
        }
        return dir.endsWith("/") ? dir + name : dir + "/" + name;
    }

    public static URL toURL(String path) {
        try {
            return file(path).toURI().toURL();
        } catch (MalformedURLException e) {
            throw new ResourceIOException(e);
        }
    }

    /**
     * A stream of the resource, or null when it is missing.
     */
    public static InputStream read(String path) {
        return store().openStream(path);
    }

    public static void read(String path, OutputStream outputStream) {
        byte[] data = store().readFully(path);
        if (data == null) {
            throw new ResourceIOException("resource not found: " + path);
        }
        try {
            outputStream.write(data);
        } catch (IOException e) {
            throw new ResourceIOException(e);
        }
    }

    public static byte[] readBytes(String path) {
        return store().readFully(path);
    }

    public static void write(String path, byte[] data) {
        store().write(path, data);
    }

    public static void write(String path, String data) {
        store().write(path, data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
    }

    public static void write(String path, InputStream inputStream) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IOUtils.copyBinaryTo(inputStream, out);
            store().write(path, out.toByteArray());
        } catch (IOException e) {
            throw new ResourceIOException(e);
        }
    }

    public static boolean tryWrite(String path, byte[] data) {
        try {
            write(path, data);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean tryWrite(String path, String data) {
        try {
            write(path, data);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean tryWrite(String path, InputStream data) {
        try {
            write(path, data);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean delete(String path) {
        return store().delete(path);
    }

    public static boolean renameTo(String oldFile, String newFile) {
        return store().rename(oldFile, newFile);
    }

    public static boolean createFile(String path) {
        return store().createFile(path);
    }

    public static boolean createDirectory(String dir) {
        return store().createDirectory(dir);
    }

    public static long lastModified(String path) {
        return store().lastModified(path);
    }

    public static long getLength(String path) {
        return store().length(path);
    }

    /**
     * The size of the file, or of all files under the folder.
     */
    public static long getLengthRecursive(String path) {
        File f = file(path);
        return lengthOf(f);
    }

    private static long lengthOf(File f) {
        if (!f.isDirectory()) {
            return f.length();
        }
        long sum = 0L;
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                sum += lengthOf(child);
            }
        }
        return sum;
    }

    /**
     * Copies the resource (file or folder) into the folder dir, keeping its name.
     */
    public static void copy(String src, String dir) throws IOException {
        File from = file(src);
        if (!from.exists()) {
            throw new IOException("resource not found: " + src);
        }
        copyFile(from, new File(file(dir), from.getName()));
    }

    /**
     * Copies the local folder (or file) to the repository path.
     */
    public static void copyFolder2ResourceRepository(File src, String path) throws IOException {
        copyFile(src, file(path));
    }

    private static void copyFile(File from, File to) throws IOException {
        if (from.isDirectory()) {
            if (!to.exists() && !to.mkdirs()) {
                throw new IOException("can not create " + to);
            }
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyFile(child, new File(to, child.getName()));
                }
            }
        } else {
            File parent = to.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("can not create " + parent);
            }
            Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Whether resources live in an isolated (shared, non-local) repository; the stand-in's
     * repository is the local work folder.
     */
    public static boolean isIsolationMode() {
        return false;
    }

    public static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignore) {
                // closing quietly is the point
            }
        }
    }
}
