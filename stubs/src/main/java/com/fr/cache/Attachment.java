/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cache;

import com.fr.cache.type.AttachmentScope;

import java.io.Serializable;

/**
 * A file kept by the server under an id: its type, name and bytes.
 */
public class Attachment implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final String type;
    private final String filename;
    private final byte[] bytes;
    private final AttachmentScope scope;

    public Attachment(String id, String type, String filename, byte[] bytes, AttachmentScope scope) {
        this.id = id;
        this.type = type;
        this.filename = filename;
        this.bytes = bytes;
        this.scope = scope;
    }

    public String getID() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getFilename() {
        return filename;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public AttachmentScope getScope() {
        return scope;
    }
}
