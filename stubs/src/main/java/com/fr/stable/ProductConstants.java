/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

import java.io.File;

/**
 * Product names and the environment home (system property {@code fvs.env.home}, default
 * ".fvs_env" in the user's home folder).
 */
public final class ProductConstants {

    public static final String APP_NAME = "ReportServer";

    private ProductConstants() {
    }

    public static String getEnvHome() {
        String home = System.getProperty("fvs.env.home");
        if (home == null || home.isEmpty()) {
            home = new File(System.getProperty("user.home"), ".fvs_env").getAbsolutePath();
        }
        return home;
    }
}
