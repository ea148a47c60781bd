/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.extension;

/**
 * The kinds of template file the host knows, by file suffix.
 */
public enum FileExtension {
    CPT("cpt"),
    CPTX("cptx"),
    FRM("frm"),
    FRMX("frmx"),
    VIS("fvs");

    private final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    /** The suffixes of this kind, without the dot. */
    public String[] getExtensions() {
        return new String[]{extension};
    }

    /**
     * ".cpt" and the like.
     */
    public String getSuffix() {
        return "." + extension;
    }

    /**
     * Whether the path ends with this suffix (any case).
     */
    public boolean matchExtension(String path) {
        return path != null && path.toLowerCase().endsWith(getSuffix());
    }

    public static FileExtension parse(String path) {
        for (FileExtension e : values()) {
            if (e.matchExtension(path)) {
                return e;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return extension;
    }
}
