/*
 * A stashed file that carries two extra values beside the wrapped file and the stashed bytes held
 * by the superclass: a resource-info byte array and a local temporary path. Both constructors
 * store these unchanged, and the getters return them.
 */
package com.fr.plugin.wysiwyg.report.file;

import com.fr.file.FILE;
import com.fr.file.StashedFILE;

public class DuchampStashedFILE extends StashedFILE {

    private byte[] resourceInfoContent;
    private String localStashedTempPath;

    public DuchampStashedFILE(FILE wrapped, byte[] stashedContent, byte[] resourceInfoContent, String localStashedTempPath) {
        super(wrapped, stashedContent);
        this.resourceInfoContent = resourceInfoContent;
        this.localStashedTempPath = localStashedTempPath;
    }

    /**
     * Same as the first constructor, but it also passes a suffix to the superclass.
     */
    public DuchampStashedFILE(FILE wrapped, byte[] stashedContent, String suffix, byte[] resourceInfoContent, String localStashedTempPath) {
        super(wrapped, stashedContent, suffix);
        this.resourceInfoContent = resourceInfoContent;
        this.localStashedTempPath = localStashedTempPath;
    }

    public byte[] getResourceInfoContent() {
        return resourceInfoContent;
    }

    public String getLocalStashedTempPath() {
        return localStashedTempPath;
    }
}
