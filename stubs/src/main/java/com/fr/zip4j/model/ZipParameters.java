/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.zip4j.model;

import net.lingala.zip4j.model.enums.CompressionMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * How entries are added: compression method (0 stores, 8 deflates), name in the zip, ...
 */
public class ZipParameters {

    private int compressionMethod = 8;
    private String fileNameInZip;
    private boolean sourceExternalStream;
    private boolean includeRootFolder = true;
    private final List<String> excludedFileNames = new ArrayList<>();

    public int getCompressionMethod() {
        return compressionMethod;
    }

    public void setCompressionMethod(int compressionMethod) {
        this.compressionMethod = compressionMethod;
    }

    public String getFileNameInZip() {
        return fileNameInZip;
    }

    public void setFileNameInZip(String fileNameInZip) {
        this.fileNameInZip = fileNameInZip;
    }

    public boolean isSourceExternalStream() {
        return sourceExternalStream;
    }

    public void setSourceExternalStream(boolean sourceExternalStream) {
        this.sourceExternalStream = sourceExternalStream;
    }

    public boolean isIncludeRootFolder() {
        return includeRootFolder;
    }

    public void setIncludeRootFolder(boolean includeRootFolder) {
        this.includeRootFolder = includeRootFolder;
    }

    public void addExcludedFileName(String name) {
        excludedFileNames.add(name);
    }

    public List<String> getExcludedFileNames() {
        return excludedFileNames;
    }

    /**
     * The same settings for the zip library.
     */
    public net.lingala.zip4j.model.ZipParameters toLibrary() {
        net.lingala.zip4j.model.ZipParameters p = new net.lingala.zip4j.model.ZipParameters();
        // This stub deflates for every method other than 0, whereas zip4j rejects any compression
        // method other than store (0) or deflate (8) with a ZipException when entries are added.
        p.setCompressionMethod(compressionMethod == 0 ? CompressionMethod.STORE : CompressionMethod.DEFLATE);
        if (fileNameInZip != null) {
            p.setFileNameInZip(fileNameInZip);
        }
        p.setIncludeRootFolder(includeRootFolder);
        if (!excludedFileNames.isEmpty()) {
            p.setExcludeFileFilter(file -> excludedFileNames.contains(file.getName()));
        }
        return p;
    }
}
