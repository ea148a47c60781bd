/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stream and class-path resource helpers of the host. Resource paths are class-path paths, with or
 * without a leading "/".
 */
public class IOUtils {

    private static final Map<String, BufferedImage> IMAGE_CACHE = new ConcurrentHashMap<String, BufferedImage>();

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
                // closing quietly is the point
            }
        }
    }

    /**
     * All bytes of the stream; the stream is read to its end but not closed. Null gives null.
     */
    public static byte[] inputStream2Bytes(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyBinaryTo(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String inputStream2String(InputStream in) {
        return inputStream2String(in, StandardCharsets.UTF_8.name());
    }

    public static String inputStream2String(InputStream in, String charset) {
        byte[] bytes = inputStream2Bytes(in);
        return bytes == null ? null : new String(bytes, Charset.forName(charset == null ? "UTF-8" : charset));
    }

    public static void copyBinaryTo(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        out.flush();
    }

    /**
     * Writes the stream to the file of the name in the folder, creating the folder.
     */
    public static void copy(InputStream in, String fileName, File folder) throws IOException {
        if (!folder.exists() && !folder.mkdirs() && !folder.exists()) {
            throw new IOException("can not create " + folder);
        }
        try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            copyBinaryTo(in, out);
        }
    }

    /**
     * The class-path resource, or null when there is none.
     */
    public static InputStream readResource(String path) {
        if (path == null) {
            return null;
        }
        String p = path.startsWith("/") ? path.substring(1) : path;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream in = loader == null ? null : loader.getResourceAsStream(p);
        return in != null ? in : IOUtils.class.getClassLoader().getResourceAsStream(p);
    }

    public static String readResourceAsString(String path, String charset) {
        InputStream in = readResource(path);
        try {
            return in == null ? null : inputStream2String(in, charset);
        } finally {
            close(in);
        }
    }

    public static BufferedImage readImage(String path) {
        InputStream in = readResource(path);
        if (in == null) {
            return null;
        }
        try {
            return readImage(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The image the stream holds (null when no reader knows its format); the stream is closed. */
    public static BufferedImage readImage(InputStream in) throws IOException {
        try {
            return ImageIO.read(in);
        } finally {
            close(in);
        }
    }

    public static BufferedImage readImageWithCache(String path) {
        BufferedImage image = IMAGE_CACHE.get(path);
        if (image == null) {
            image = readImage(path);
            if (image != null) {
                IMAGE_CACHE.put(path, image);
            }
        }
        return image;
    }

    /**
     * The icon of the image resource; an empty icon when the resource is missing.
     */
    public static Icon readIcon(String path) {
        BufferedImage image = readImageWithCache(path);
        return image == null ? new ImageIcon() : new ImageIcon(image);
    }
}
