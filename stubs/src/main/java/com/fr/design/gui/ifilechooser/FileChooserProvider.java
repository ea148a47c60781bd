/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ifilechooser;

import java.awt.Component;
import java.io.File;

/** A file chooser dialog. */
public interface FileChooserProvider {

    /** Shows the dialog; gives {@code JFileChooser.APPROVE_OPTION} when a choice was made. */
    int showDialog(Component parent);

    File getSelectedFile();

    File[] getSelectedFiles();
}
