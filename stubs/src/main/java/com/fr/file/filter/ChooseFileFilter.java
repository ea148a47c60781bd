/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.file.filter;

import java.io.File;
import java.util.Locale;

/** A file dialog filter by extension ("cpt" or ".cpt"), with its description. */
public class ChooseFileFilter extends javax.swing.filechooser.FileFilter {

    private final String[] extensions;
    private final String description;

    public ChooseFileFilter() {
        this(new String[0], "");
    }

    public ChooseFileFilter(String[] extensions) {
        this(extensions, "");
    }

    public ChooseFileFilter(String extension) {
        this(new String[]{extension}, "");
    }

    public ChooseFileFilter(com.fr.base.extension.FileExtension extension, String description) {
        this(extension.getExtensions(), description);
    }

    public ChooseFileFilter(String extension, String description) {
        this(new String[]{extension}, description);
    }

    public ChooseFileFilter(String[] extensions, String description) {
        this.extensions = extensions == null ? new String[0] : extensions.clone();
        this.description = description;
    }

    public String[] getExtensions() {
        return extensions.clone();
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean accept(File f) {
        if (f == null) {
            return false;
        }
        if (f.isDirectory() || extensions.length == 0) {
            return true;
        }
        String name = f.getName().toLowerCase(Locale.ROOT);
        for (String ext : extensions) {
            String e = ext.startsWith(".") ? ext.substring(1) : ext;
            if (name.endsWith("." + e.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
