/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.actions.file;

import com.fr.design.DesignerEnvManager;
import com.fr.design.mainframe.JTemplate;
import com.fr.design.utils.BrowseUtils;

/** Opens a template's preview page in the web browser. */
public class WebPreviewUtils {

    private WebPreviewUtils() {
    }

    /** The preview address of the template on the embedded server: its route, the kind's action and its path. */
    public static String previewUrl(JTemplate<?, ?> jt) {
        String path = jt == null ? "" : jt.getPath();
        String route = jt == null ? "/view/report" : jt.route();
        String action = jt == null || jt.getPreviewType() == null ? "viewlet" : jt.getPreviewType().getActionType();
        StringBuilder url = new StringBuilder("http://127.0.0.1:" + DesignerEnvManager.getEnvManager().getEmbedServerPort()
                + "/webroot/decision" + route + "?" + action + "=" + (path == null ? "" : path));
        // the preview kind chosen for the template adds its own parameters (a phone layout: op=h5)
        if (jt != null && jt.getPreviewType() != null && jt.getPreviewType().parametersForPreview() != null) {
            jt.getPreviewType().parametersForPreview().forEach((k, v) -> url.append('&').append(k).append('=').append(v));
        }
        return url.toString();
    }

    public static void preview(JTemplate<?, ?> jt) {
        if (jt != null) {
            BrowseUtils.browser(previewUrl(jt));
        }
    }
}
