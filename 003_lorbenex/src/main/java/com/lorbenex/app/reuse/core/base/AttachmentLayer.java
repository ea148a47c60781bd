/*
 * Attachments directory layer; by the base naming rule its info file is AttachmentLayer.json.
 */
package com.lorbenex.app.reuse.core.base;

import com.lorbenex.app.reuse.bean.AttachmentLayerBean;
import com.lorbenex.app.reuse.core.base.directory.Directory;

public class AttachmentLayer extends BaseLayer<AttachmentLayerBean> {
    public AttachmentLayer(Directory directory) {
        super(directory);
    }
}
