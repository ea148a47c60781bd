/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.file;

import java.io.InputStream;
import java.io.OutputStream;

/** A file the designer opens and saves: in the workspace, on the local disk or in memory. */
public interface FILE {

    String getName();

    /** The path as the designer shows it (relative to the workspace for workspace files). */
    String getPath();

    /** Points the file to another path (a new name for a file not saved yet). */
    void setPath(String path);

    String getEnvFullName();

    FILE getParent();

    boolean isDirectory();

    boolean exists();

    boolean mkfile() throws Exception;

    InputStream asInputStream() throws Exception;

    OutputStream asOutputStream() throws Exception;

    boolean isMemFile();

    /** Whether the file lives in the workspace (rather than on the local disk or in memory). */
    boolean isEnvFile();
}
