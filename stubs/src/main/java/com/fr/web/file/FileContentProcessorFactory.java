/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.file;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads class path files and joins their contents. */
public class FileContentProcessorFactory {

    private static final FileContentProcessorFactory INSTANCE = new FileContentProcessorFactory();

    public static FileContentProcessorFactory getInstance() {
        return INSTANCE;
    }

    /** The contents of the files joined by the separator; a missing file adds nothing. */
    public String compose(String[] paths, String separator) {
        StringBuilder sb = new StringBuilder();
        if (paths == null) {
            return "";
        }
        for (String path : paths) {
            String content = read(path);
            if (content == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(content);
        }
        return sb.toString();
    }

    /** The content of the class path file, or null when it is missing. */
    public String read(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        InputStream in = cl == null ? null : cl.getResourceAsStream(p);
        if (in == null) {
            in = FileContentProcessorFactory.class.getClassLoader().getResourceAsStream(p);
        }
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignore) {
                // nothing more to read
            }
        }
    }
}
