/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.svg;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.net.URL;

/** Reads icons from the class path; a path without extension is tried as .png then .svg. */
public class IconUtils {

    private IconUtils() {
    }

    public static Icon readIcon(String path) {
        if (path == null) {
            return null;
        }
        String p = path.startsWith("/") ? path.substring(1) : path;
        ClassLoader loader = IconUtils.class.getClassLoader();
        URL url = loader.getResource(p);
        if (url == null && !p.contains(".")) {
            url = loader.getResource(p + ".png");
            if (url == null) {
                url = loader.getResource(p + "_normal.png");
            }
        }
        return url == null ? new ImageIcon() : new ImageIcon(url);
    }
}
