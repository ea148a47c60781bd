/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.file.FILE;

/** Asks for the key of an encrypted template. */
public class DecodeDialog {

    private final FILE file;
    private boolean pwdRight;

    public DecodeDialog(FILE file) {
        this.file = file;
    }

    public FILE getFile() {
        return file;
    }

    /** Whether the key the user gave opens the file; no key can be given here. */
    public boolean isPwdRight() {
        return pwdRight;
    }
}
