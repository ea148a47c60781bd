/*
 * Builds the URL of a map edit page that is served as a resource through the /view/duchamp route,
 * with isEdit set to true.
 */
package com.fr.plugin.wysiwyg.preview;

/**
 * 地图编辑框
 */
public class GeoLandEditPane extends AbstractBrowserEditPane {

    @Override
    protected String htmlPath() {
        String path = "/com/fr/plugin/wysiwyg/web/geoland/index.html";

        return String.format("%s%s?op=resource&resource=%s&%s=true",
                DesignerPreviewUtils.getWebBrowserPath(), "/view/duchamp", path, "isEdit");
    }
}
