/*
 * Mobile preview whose action type is fixed to "viewlet".
 */
package com.fr.plugin.wysiwyg.preview;

import com.fr.design.preview.MobilePreview;

public class FVSMobilePreview extends MobilePreview {
    
    @Override
    public String getActionType() {
        return "viewlet";
    }
}
