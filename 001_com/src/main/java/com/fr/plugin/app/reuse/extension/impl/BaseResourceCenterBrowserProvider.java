/*
 * Resource-center provider with a fixed extension key. Its URL asks the duchamp view to serve the
 * reuse index page in edit mode, and subclasses supply the bridge.
 */
package com.fr.plugin.app.reuse.extension.impl;

import com.fr.plugin.wysiwyg.env.EnvManager;
import com.fr.plugin.wysiwyg.preview.DesignerPreviewUtils;

public abstract class BaseResourceCenterBrowserProvider extends AbstractJxBrowserProvider {

    public static final String KEY = "RESOURCE_CENTER_BROWSER";

    @Override
    public String extensionKey() {
        return KEY;
    }

    @Override
    public String htmlPath() {
        String path = EnvManager.getWidgetHtmlPathCheckOpenDebug("/com/fr/plugin/wysiwyg/web/reuse/index.html");
        return String.format("%s%s?op=resource&resource=%s&%s=true", DesignerPreviewUtils.getWebBrowserPath(), "/view/duchamp", path, "isEdit");
    }
}
