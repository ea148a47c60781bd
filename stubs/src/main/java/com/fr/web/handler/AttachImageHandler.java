/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.handler;

import com.fr.cache.Attachment;
import com.fr.web.AttachmentHelper;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.OutputStream;

/** Answers with the image attachment named by the request's "attach_id" (or "id") parameter. */
public class AttachImageHandler {

    public static final AttachImageHandler HANDLER = new AttachImageHandler();

    public void handle(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String id = WebUtils.getHTTPRequestParameter(req, "attach_id");
        if (id == null) {
            id = WebUtils.getHTTPRequestParameter(req, "id");
        }
        Attachment attachment = AttachmentHelper.getAttachment(id);
        if (attachment == null) {
            res.sendError(HttpServletResponse.SC_NOT_FOUND, "no attachment " + id);
            return;
        }
        String type = attachment.getType();
        res.setContentType(type == null || type.isEmpty() ? "application/octet-stream" : (type.contains("/") ? type : "image/" + type));
        byte[] bytes = attachment.getBytes();
        OutputStream out = res.getOutputStream();
        out.write(bytes);
        out.flush();
    }
}
