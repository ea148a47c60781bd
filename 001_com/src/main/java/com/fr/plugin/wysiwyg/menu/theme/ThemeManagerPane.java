/*
 * Shows the theme manager web page in an embedded browser and gives that page a Java bridge.
 * htmlPath builds the page URL from the designer's web browser path. createJSCallJavaBridge hands
 * the page a ThemeJSCallJavaBridge whose public methods the script calls. The bridge answers
 * queries (fonts, locale, user, environment, edit rights) synchronously with strings or booleans.
 * It passes shop requests, together with their resolve and reject callbacks, to
 * JSCallJavaBridgeHelper, and moves reuse center dialogs onto the Swing event thread.
 */
package com.fr.plugin.wysiwyg.menu.theme;

import com.fr.design.i18n.Toolkit;
import com.fr.general.GeneralContext;
import com.fr.json.JSONArray;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.app.reuse.center.service.ResourceCenterJSCallJavaBridgeService;
import com.fr.plugin.app.reuse.menu.resource.ReuseResourceManagerAction;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.env.EnvManager;
import com.fr.plugin.wysiwyg.focuspoint.FineVisFocusPointHelper4Designer;
import com.fr.plugin.wysiwyg.preview.AbstractBrowserPane;
import com.fr.plugin.wysiwyg.preview.DesignerPreviewUtils;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.JSCallJavaBridgeHelper;
import com.fr.stable.ArrayUtils;
import com.fr.workspace.WorkContext;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;

import java.util.Map;

import javax.swing.SwingUtilities;

public class ThemeManagerPane extends AbstractBrowserPane {
    @Override
    protected String htmlPath() {
        // EnvManager picks the page path and may swap it for a debug path.
        String path = EnvManager.getWidgetHtmlPathCheckOpenDebug("/com/fr/plugin/wysiwyg/web/template/index.html");
        // The result is browserPath + "/view/duchamp?op=resource&resource=" + path +
        // "&isEdit=true&locale=" + the locale, where the locale is written as, for example,
        // "en_US".
        return String.format("%s%s?op=resource&resource=%s&%s=true&locale=%s", DesignerPreviewUtils.getWebBrowserPath(), "/view/duchamp", path, "isEdit", GeneralContext.getLocale().toString());
    }

    @Override
    protected Object createJSCallJavaBridge() {
        return new ThemeJSCallJavaBridge(this);
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("FR-plugin_FVS_Theme_Manager");
    }

    @JsAccessible
    public static class ThemeJSCallJavaBridge {
        private final ThemeManagerPane themeManagerPane;

        public ThemeJSCallJavaBridge(ThemeManagerPane themeManagerPane) {
            this.themeManagerPane = themeManagerPane;
        }

        /**
         * Returns the report font names as a JSON array string, for example ["Arial","Serif"], so
         * the script can parse them directly.
         */
        public String queryFontFamily() {
            String[] array = DesignerUtils.getAvailableFontFamilyNames4Report();
            return new JSONArray(ArrayUtils.toList(array)).toString();
        }

        public String getLocale() {
            return GeneralContext.getLocale().toString();
        }

        public void getSthFromShop(String url, String params, JsFunction resolve, JsFunction reject) {
            JSCallJavaBridgeHelper.getSthFromShop(url, params, resolve, reject);
        }

        public void downloadReuseFromShop(String data, JsFunction resolve, JsFunction reject) {
            JSCallJavaBridgeHelper.downloadReuseFromShop(data, resolve, reject);
        }

        public String getUserName() {
            return ResourceCenterJSCallJavaBridgeService.getInstance().getUserName();
        }

        // 获取远程服务的环境信息
        public String getReuseEnvInfo() {
            return ResourceCenterJSCallJavaBridgeService.getInstance().getReuseEnvInfo();
        }

        /**
         * Only a root user of the current workspace can edit themes. Every other user gets false.
         */
        public boolean editable() {
            // 主题编辑权限检测
            return WorkContext.getCurrent().isRoot();
        }

        @JsAccessible
        public void recordFocusPoint(JsObject o) {
            // A page event without an id is recorded under the empty string. The full map, id
            // included, is passed along as the event's data.
            Map map = JSCallJavaBridgeHelper.jsObject2Map(o);
            Object id = map.get("id");
            String focusPointId = id == null ? "" : id.toString();
            FineVisFocusPointHelper4Designer.recordDesignFocusPointWithoutTemplate(focusPointId, map);
        }

        public void openReuseCenterDialog(String type) {
            // Queued on the Swing event thread instead of opening the dialog inside the browser's
            // call into Java.
            SwingUtilities.invokeLater(() -> {
                ReuseResourceManagerAction.showDialog(type, themeManagerPane);
            });
        }

        @JsAccessible
        public void error(String message) {
            // js error
            FineLoggerFactory.getLogger().error(message);
        }
    }
}
