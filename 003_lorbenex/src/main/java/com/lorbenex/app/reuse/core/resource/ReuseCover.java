/*
 * Holds a template cover as a Base64 string and decodes it into raw bytes on request, giving an
 * empty array when the string is empty.
 */
package com.lorbenex.app.reuse.core.resource;

import com.fr.base.Base64;
import com.fr.stable.StringUtils;

/**
 * 模板封面
 */
public class ReuseCover {
    private final String content;

    public ReuseCover(String content) {
        this.content = content;
    }

    public byte[] toBytes() {
        return StringUtils.isEmpty(content) ? new byte[0] : Base64.decode(content);
    }

    public String getContent() {
        return content;
    }
}
