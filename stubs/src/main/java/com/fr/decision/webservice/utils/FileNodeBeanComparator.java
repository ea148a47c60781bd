/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.utils;

import com.fr.decision.webservice.bean.entry.FileNodeBean;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Folders before files, then by path ignoring case.
 */
public class FileNodeBeanComparator implements Comparator<FileNodeBean>, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public int compare(FileNodeBean a, FileNodeBean b) {
        if (a.getIsParent() != b.getIsParent()) {
            return a.getIsParent() ? -1 : 1;
        }
        String pa = a.getPath() == null ? "" : a.getPath();
        String pb = b.getPath() == null ? "" : b.getPath();
        return pa.compareToIgnoreCase(pb);
    }
}
