/*
 * Provider for the new-template page. Like the edit provider, it overrides its base's thread-local
 * proxy and returns a bridge bound to the current template, and its URL asks the duchamp view to
 * serve the create index page in edit mode.
 */
package com.fr.plugin.app.reuse.extension.impl;

import com.fr.plugin.app.reuse.center.jxbrowser.jscalljava.create.NewTemplateJSCallJavaBridge;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.env.EnvManager;
import com.fr.plugin.wysiwyg.preview.DesignerPreviewUtils;

public class NewTemplateBrowserProvider extends BaseTemplateJxBrowserProvider {
    public static final NewTemplateBrowserProvider INSTANCE = new NewTemplateBrowserProvider();
    public static final String KEY = "NEW_TEMPLATE_BROWSER";

    @Override
    public String extensionKey() {
        return KEY;
    }

    @Override
    public Object createJSCallJavaBridge() {
        // The current template is looked up at each call, not when the provider is created.
        return new NewTemplateJSCallJavaBridge(DesignerUtils.getCurrentJDuchamp());
    }

    @Override
    public String htmlPath() {
        String path = EnvManager.getWidgetHtmlPathCheckOpenDebug(
                "/com/fr/plugin/wysiwyg/web/create/index.html");

        return String.format("%s%s?op=resource&resource=%s&%s=true", DesignerPreviewUtils.getWebBrowserPath(),
                "/view/duchamp", path, "isEdit");
    }
}
