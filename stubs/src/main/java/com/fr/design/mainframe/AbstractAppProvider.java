/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.design.mainframe.JTemplate;
import com.fr.file.FILE;

/** One kind of template the designer opens: its extensions, how it is read and how it is edited. */
public abstract class AbstractAppProvider<T> {

    public static final String XML_TAG = "AppProvider";

    public int currentAPILevel() {
        return 1;
    }

    public abstract String[] defaultExtensions();

    public abstract JTemplate openTemplate(FILE tplFile);

    /** Reads the template from the file. */
    public abstract T asIOFile(FILE tplFile);

    /** Whether this kind opens the file, by its extension. */
    public boolean accept(FILE file) {
        String name = file == null ? null : file.getName();
        if (name == null) {
            return false;
        }
        for (String ext : defaultExtensions()) {
            if (name.toLowerCase().endsWith("." + ext.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
