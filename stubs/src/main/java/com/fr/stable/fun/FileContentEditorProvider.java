/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.fun;

import com.fr.web.file.RequestFileGroup;

/** Lets a plug-in make the content of a resource bundle itself. */
public interface FileContentEditorProvider {

    String MARK_STRING = "FileContentEditorProvider";

    boolean accept(RequestFileGroup group);

    String compose(RequestFileGroup group, String separator);
}
