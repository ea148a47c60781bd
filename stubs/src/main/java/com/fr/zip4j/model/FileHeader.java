/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.zip4j.model;

/**
 * An entry of a zip file.
 */
public class FileHeader {

    private final net.lingala.zip4j.model.FileHeader header;

    public FileHeader(net.lingala.zip4j.model.FileHeader header) {
        this.header = header;
    }

    public net.lingala.zip4j.model.FileHeader getHeader() {
        return header;
    }

    public String getFileName() {
        return header.getFileName();
    }

    public boolean isDirectory() {
        return header.isDirectory();
    }

    /** the DOS time of the entry */
    public int getLastModFileTime() {
        return (int) header.getLastModifiedTime();
    }

    public long getUncompressedSize() {
        return header.getUncompressedSize();
    }
}
