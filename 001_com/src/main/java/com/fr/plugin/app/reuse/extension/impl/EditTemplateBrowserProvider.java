/*
 * Provider for editing the current template. It overrides its base's thread-local proxy and hands
 * the page a bridge bound directly to the current template, and its URL names that template's
 * edit-pane path.
 */
package com.fr.plugin.app.reuse.extension.impl;

import com.fr.general.GeneralContext;
import com.fr.plugin.app.reuse.center.jxbrowser.jscalljava.edit.EditTemplateJSCallJavaBridge;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.preview.DesignerPreviewUtils;
import com.fr.stable.CommonCodeUtils;

import java.io.File;
import java.util.Locale;

public class EditTemplateBrowserProvider extends BaseTemplateJxBrowserProvider {

    public static final String KEY = "EDIT_TEMPLATE_BROWSER";

    /**
     * Eagerly created shared instance.
     */
    public static final EditTemplateBrowserProvider INSTANCE = new EditTemplateBrowserProvider();

    @Override
    public String extensionKey() {
        return KEY;
    }

    @Override
    public Object createJSCallJavaBridge() {
        return new EditTemplateJSCallJavaBridge(DesignerUtils.getCurrentJDuchamp());
    }

    @Override
    public String htmlPath() {
        // Read at each call, so the URL follows whichever template is current at that moment.
        String templatePath = DesignerUtils.getCurrentJDuchamp().getEditPanePath();
        return createURL(templatePath);
    }

    private String createURL(String templatePath) {
        final Locale designerLocale = GeneralContext.getLocale();
        // Converts the tag to underscore form for the fr_locale parameter; for example, zh-CN
        // becomes zh_CN.
        String languageTag = designerLocale.toLanguageTag().replace("-", "_");
        // The template path is URI-encoded twice for the viewlet parameter. isAbsolutePath reports
        // whether it is an absolute file path on this machine, so "/a/b.cpt" on Unix gives true.
        return String.format("%s%s?viewlet=%s&%s=true&%s=%s&%s=%s",
                DesignerPreviewUtils.getWebBrowserPath(),
                "/view/duchamp",
                CommonCodeUtils.encodeURIComponent(CommonCodeUtils.encodeURIComponent(templatePath)),
                "isEdit",
                "isAbsolutePath", new File(templatePath).isAbsolute(),
                "fr_locale", languageTag);
    }
}
