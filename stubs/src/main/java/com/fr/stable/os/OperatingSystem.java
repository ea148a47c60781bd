/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.os;

import java.util.Locale;

/** The operating system the program runs on, from the system properties. */
public class OperatingSystem {

    private static final OperatingSystem CURRENT = new OperatingSystem(System.getProperty("os.name", ""),
            System.getProperty("os.version", ""), System.getProperty("os.arch", ""));

    private final String name;
    private final String version;
    private final String arch;

    private OperatingSystem(String name, String version, String arch) {
        this.name = name;
        this.version = version;
        this.arch = arch;
    }

    public static OperatingSystem getOperatingSystem() {
        return CURRENT;
    }

    public static boolean isWindows() {
        return CURRENT.name.toLowerCase(Locale.ROOT).startsWith("windows");
    }

    public static boolean isMacos() {
        return CURRENT.name.toLowerCase(Locale.ROOT).startsWith("mac");
    }

    public static boolean isLinux() {
        return CURRENT.name.toLowerCase(Locale.ROOT).contains("linux");
    }

    public String getName() {
        return name;
    }

    /** The family of the system. */
    public Type getType() {
        if (isWindows()) {
            return Type.WINDOWS;
        }
        if (isMacos()) {
            return Type.MACOS;
        }
        return isLinux() ? Type.LINUX : Type.OTHER;
    }

    /** Families of operating systems. */
    public enum Type {
        WINDOWS("Windows"), MACOS("macOS"), LINUX("Linux"), OTHER("Other");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** Name, version and architecture, e.g. "Linux 6.1 amd64". */
    public String getDetailedString() {
        return name + " " + version + " " + arch;
    }
}
