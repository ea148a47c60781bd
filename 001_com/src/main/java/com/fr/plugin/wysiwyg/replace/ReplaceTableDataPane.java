/*
 * A browser pane for the replace dialog. It picks its JavaScript bridge from
 * ReplaceTableDataAction's current mode and builds the replace page URL from the locale and the
 * entrance in ReplaceContext.
 */
package com.fr.plugin.wysiwyg.replace;

import com.fr.design.i18n.Toolkit;
import com.fr.general.GeneralContext;
import com.fr.plugin.wysiwyg.env.EnvManager;
import com.fr.plugin.wysiwyg.preview.AbstractBrowserPane;
import com.fr.plugin.wysiwyg.preview.DesignerPreviewUtils;
import com.fr.plugin.wysiwyg.preview.jxbrowser.replace.jscalljava.CptTRJsCallJavaBridgeProviderImpl;
import com.fr.plugin.wysiwyg.preview.jxbrowser.replace.jscalljava.EmptyTRJsCallJavaBridgeProviderImpl;
import com.fr.plugin.wysiwyg.preview.jxbrowser.replace.jscalljava.FvsTRJsCallJavaBridgeProviderImpl;
import com.fr.plugin.wysiwyg.replace.context.ReplaceContext;

public class ReplaceTableDataPane extends AbstractBrowserPane {

    @Override
    protected Object createJSCallJavaBridge() {

        // The mode is read when the bridge is created, so the action must set it first: FVS and
        // CPT get their own bridges, and null gets the empty one.
        if (ReplaceTableDataAction.getMode() == ReplaceTableDataAction.Mode.FVS) {
            return new FvsTRJsCallJavaBridgeProviderImpl();
        }else if (ReplaceTableDataAction.getMode() == ReplaceTableDataAction.Mode.CPT) {
            return new CptTRJsCallJavaBridgeProviderImpl();
        }
        return new EmptyTRJsCallJavaBridgeProviderImpl();

    }

    @Override
    protected String htmlPath() {
        String path = EnvManager.getWidgetHtmlPathCheckOpenDebug("/com/fr/plugin/wysiwyg/web/replace/index.html");
        // This yields <browser
        // path>/view/duchamp?op=resource&resource=<page>&isEdit=true&locale=<locale>&entrance=<entrance>,
        // for example entrance=1 when the dialog was opened from a button.
        return String.format("%s%s?op=resource&resource=%s&%s=true&locale=%s&entrance=%s",
                DesignerPreviewUtils.getWebBrowserPath(),
                "/view/duchamp",
                path,
                "isEdit",
                GeneralContext.getLocale().toString(),
                ReplaceContext.getInstance().getEntrance());
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("FR-Plugin_Duchamp_Replace_Dataset");
    }

    /**
     * Navigating to about:blank clears the page when the dialog is hidden or cancelled.
     */
    public void loadBlank() {
        reloadUrl("about:blank");
    }

}
