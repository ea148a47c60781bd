/*
 * Carries a package cover image as a string and turns it into a ReuseCover; convert passes the
 * string on without decoding or checking it.
 */
package com.lorbenex.app.reuse.bean;

import com.lorbenex.app.reuse.core.resource.ReuseCover;

/**
 * 导出包封面，内容为 base64 编码的图片
 */
public class ReuseCoverBean extends BaseReuseBean {
    private static final long serialVersionUID = 6911523408157095874L;
    private String content;

    public ReuseCoverBean() {
    }

    public ReuseCoverBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ReuseCover convert() {
        return new ReuseCover(content);
    }
}
