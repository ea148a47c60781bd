/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.file;


public class FILEChooserPane {
    public int showOpenDialog(Object arg0) {
        return 0;
    }

    public com.fr.file.FILE getSelectedFILE() {
        return null;
    }

    public static com.fr.file.FILEChooserPane getInstance(boolean arg0, boolean arg1, com.fr.file.filter.ChooseFileFilter arg2) {
        return null;
    }
}
