/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.utils;

import com.fr.log.FineLoggerFactory;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.net.URI;

/** Opens pages in the system's web browser. */
public class BrowseUtils {

    private BrowseUtils() {
    }

    public static void browser(String url) {
        if (url == null) {
            return;
        }
        try {
            if (!GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported()
                    && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            } else {
                FineLoggerFactory.getLogger().info("open in browser: " + url);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }
}
