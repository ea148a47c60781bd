/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.core;

/**
 * What parsing an uploaded file part gives besides its bytes: the file name and content type.
 */
public class ParseResult {

    private final String fileName;
    private final String contentType;

    public ParseResult(String fileName, String contentType) {
        this.fileName = fileName;
        this.contentType = contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }
}
