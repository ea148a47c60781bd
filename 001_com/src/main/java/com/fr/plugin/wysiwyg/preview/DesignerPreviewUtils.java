package com.fr.plugin.wysiwyg.preview;

import com.fr.base.ServerConfig;
import com.fr.design.DesignerEnvManager;
import com.fr.design.ExtraDesignClassManager;
import com.fr.design.fun.DesignerEnvProcessor;
import com.fr.general.GeneralContext;
import com.fr.workspace.WorkContext;

public class DesignerPreviewUtils {

    /**
     * 获取预览地址
     */
    public static String getWebBrowserPath() {
        if (WorkContext.getCurrent().isLocal()) {
            int port = DesignerEnvManager.getEnvManager().getEmbedServerPort();
            String web = GeneralContext.getCurrentAppNameOfEnv();
            String servlet = ServerConfig.getInstance().getServletName();
            return String.format("http://localhost:%s/%s/%s", port, web, servlet);
        } else {
            String urlPath = WorkContext.getCurrent().getPath();
            // Null when no processor is registered, in which case the path is returned unchanged.
            DesignerEnvProcessor processor = (DesignerEnvProcessor)ExtraDesignClassManager.getInstance().getSingle("DesignerEnvProcessor");
            if (processor != null) {
                urlPath = processor.getWebBrowserURL(urlPath);
            }
            return urlPath;
        }
    }

}
