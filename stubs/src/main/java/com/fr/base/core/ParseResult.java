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

    private String boundary;

    public ParseResult(String fileName, String contentType, String boundary) {
        this(fileName, contentType);
        this.boundary = boundary;
    }

    /** The multipart delimiter line: the boundary with its leading "--". */
    public String getBoundary() {
        return boundary;
    }

    /** The file name's extension, lower case, without the dot; empty when it has none. */
    public String getFileExtension() {
        String name = getFileName();
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
    }

    /** The subtype of the content type ("png" of "image/png"); empty when there is none. */
    public String getSubMime() {
        String type = getContentType();
        if (type == null) {
            return "";
        }
        int slash = type.indexOf('/');
        String sub = slash < 0 ? type : type.substring(slash + 1);
        int semi = sub.indexOf(';');
        return (semi < 0 ? sub : sub.substring(0, semi)).trim().toLowerCase(java.util.Locale.ROOT);
    }
}
