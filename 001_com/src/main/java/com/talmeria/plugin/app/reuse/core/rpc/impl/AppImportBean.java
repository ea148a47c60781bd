/*
 * Holds an import request as an attachment id plus import options. toBiz turns it into a
 * BizImportBean carrying the attachment's bytes and the same options.
 */
package com.talmeria.plugin.app.reuse.core.rpc.impl;

import com.lorbenex.app.reuse.bean.BaseReuseBean;
import com.lorbenex.app.reuse.bean.BizImportBean;
import com.lorbenex.app.reuse.bean.ReuseImportOptions;
import com.fr.cache.Attachment;
import com.fr.stable.StringUtils;
import com.fr.web.AttachmentHelper;

public class AppImportBean extends BaseReuseBean {

    private static final long serialVersionUID = 1006247623134991000L;

    /**
     * Both fields start non-null, the id as empty and the options as a fresh instance, so a bean
     * from the no-argument constructor is usable.
     */
    private String attachmentId = StringUtils.EMPTY;

    private ReuseImportOptions importOptions = new ReuseImportOptions();

    public AppImportBean() {

    }

    public AppImportBean(String attachmentId) {

        this.attachmentId = attachmentId;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public ReuseImportOptions getImportOptions() {
        return importOptions;
    }

    public void setImportOptions(ReuseImportOptions importOptions) {
        this.importOptions = importOptions;
    }

    /**
     * 转化成 Biz 数据
     */
    public BizImportBean toBiz() {

        // The bytes are fetched when toBiz is called, so it depends on an attachment with this id
        // being available at that moment.
        Attachment attachment = AttachmentHelper.getAttachment(attachmentId);
        BizImportBean bizImportBean = new BizImportBean();
        bizImportBean.setBytes(attachment.getBytes());
        bizImportBean.setImportOptions(importOptions);
        return bizImportBean;
    }
}
