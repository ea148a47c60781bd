/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;


public class GeneralUtils {

    /**
     * The host's version: system property "fvs.host.version", else the Implementation-Version of
     * the host jar, else "11.0".
     */
    public static String getVersion() {
        String v = System.getProperty("fvs.host.version");
        if (v == null || v.isEmpty()) {
            v = GeneralUtils.class.getPackage() == null ? null : GeneralUtils.class.getPackage().getImplementationVersion();
        }
        return v == null || v.isEmpty() ? "11.0" : v;
    }

    /**
     * The host's build number: system property "fvs.host.build", else empty (no build made).
     */
    public static String readBuildNO() {
        String b = System.getProperty("fvs.host.build");
        return b == null ? "" : b;
    }
}
