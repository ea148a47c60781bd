/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.fun.impl;

import com.fr.design.mainframe.JTemplate;
import com.fr.file.FILEChooserPane;

import javax.swing.Icon;

/** What the designer's file dialogs show for a file kind: its filter, its icon, how it is saved. */
public abstract class AbstractReportSupportedFileUIProvider {

    public static final String XML_TAG = "ReportSupportedFileUIProvider";

    public int currentAPILevel() {
        return 1;
    }

    public abstract void addChooseFileFilter(FILEChooserPane fileChooser, String suffix);

    public abstract Icon getFileIcon(String path, boolean isShowLock);

    public abstract boolean saveToNewFile(String targetPath, JTemplate jTemplate);
}
