/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ifilechooser;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;

/** Makes the designer's file choosers (Swing ones here). */
public class FileChooserFactory {

    private FileChooserFactory() {
    }

    public static FileChooserProvider createFileChooser(final FileChooserArgs args) {
        final JFileChooser chooser = GraphicsEnvironment.isHeadless() ? null : new JFileChooser();
        if (chooser != null) {
            chooser.setFileSelectionMode(args.getFileSelectionMode() == FileSelectionMode.DIR
                    ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
            chooser.setMultiSelectionEnabled(args.isMultiSelectionEnabled());
            chooser.setDialogTitle(args.getTipText());
            String[] filters = args.getFilters();
            if (filters.length > 0) {
                String[] exts = new String[filters.length];
                for (int i = 0; i < filters.length; i++) {
                    exts[i] = filters[i].startsWith("*.") ? filters[i].substring(2) : filters[i];
                }
                chooser.setFileFilter(new FileNameExtensionFilter(args.getFilterDes() == null ? "" : args.getFilterDes(), exts));
            }
        }
        return new FileChooserProvider() {
            @Override
            public int showDialog(Component parent) {
                return chooser == null ? JFileChooser.CANCEL_OPTION : chooser.showOpenDialog(parent);
            }

            @Override
            public File getSelectedFile() {
                return chooser == null ? null : chooser.getSelectedFile();
            }

            @Override
            public File[] getSelectedFiles() {
                if (chooser == null) {
                    return new File[0];
                }
                File[] files = chooser.getSelectedFiles();
                if (files.length == 0 && chooser.getSelectedFile() != null) {
                    return new File[]{chooser.getSelectedFile()};
                }
                return files;
            }
        };
    }
}
