/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.file;

import com.fr.file.FILE;

import java.io.InputStream;

/** Reads and writes the templates of the workspace. */
public interface TemplateResource {

    InputStream readTemplate(String path) throws Exception;

    void saveTemplate(String path, byte[] data) throws Exception;

    boolean delete(FILE file);

    boolean exist(String path);

    boolean copy(String from, String to);

    boolean rename(String from, String to);
}
