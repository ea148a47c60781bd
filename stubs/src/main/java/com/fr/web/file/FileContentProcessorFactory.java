/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.file;

import com.fr.general.IOUtils;

import java.io.UncheckedIOException;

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

    /** The content of the class path file, or null when it is missing or cannot be read. */
    public String read(String path) {
        try {
            return IOUtils.readResourceAsString(path, "UTF-8");
        } catch (UncheckedIOException e) {
            return null;
        }
    }
}
