/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web;

import com.fr.cache.Attachment;
import com.fr.cache.type.AttachmentScope;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps attachments in memory by id until they are removed.
 */
public final class AttachmentHelper {

    private static final Map<String, Attachment> ATTACHMENTS = new ConcurrentHashMap<>();

    private AttachmentHelper() {
    }

    public static Attachment addAttachment(String type, String filename, byte[] bytes, AttachmentScope scope) {
        String id = UUID.randomUUID().toString().replace("-", "");
        Attachment attachment = new Attachment(id, type, filename, bytes, scope);
        ATTACHMENTS.put(id, attachment);
        return attachment;
    }

    public static Attachment getAttachment(String id) {
        return id == null ? null : ATTACHMENTS.get(id);
    }

    public static void removeAttachment(String id) {
        if (id != null) {
            ATTACHMENTS.remove(id);
        }
    }
}
