/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.file;

import com.fr.file.filter.ChooseFileFilter;

import javax.swing.JFileChooser;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The designer's file dialog. It chooses files on the local disk (the workspace is a local
 * folder here), starting in the workspace's reportlets/ with the first filter given active; a
 * file under reportlets/ is answered as a workspace file ({@link FileNodeFILE}), another one as a
 * local file. Open and save answer {@link #OK_OPTION} (0) when a file was chosen. With no
 * screen no dialog shows and the answer is {@link #CANCEL_OPTION}.
 */
public class FILEChooserPane {

    public static final int OK_OPTION = 0;
    public static final int CANCEL_OPTION = 1;

    private final boolean showEnv;
    private final boolean showLoc;
    private final List<ChooseFileFilter> filters = new ArrayList<>();
    private String fileName;
    private String suffix;
    private FILE selected;

    protected FILEChooserPane(boolean showEnv, boolean showLoc) {
        this.showEnv = showEnv;
        this.showLoc = showLoc;
    }

    public static FILEChooserPane getInstance(boolean showEnv, boolean showLoc) {
        return new FILEChooserPane(showEnv, showLoc);
    }

    public static FILEChooserPane getInstance(boolean showEnv, boolean showLoc, ChooseFileFilter filter) {
        FILEChooserPane pane = new FILEChooserPane(showEnv, showLoc);
        pane.addChooseFILEFilter(filter);
        return pane;
    }

    public static FILEChooserPane getMultiEnvInstance(boolean showEnv, boolean showLoc) {
        return new FILEChooserPane(showEnv, showLoc);
    }

    public boolean isShowEnv() {
        return showEnv;
    }

    public boolean isShowLoc() {
        return showLoc;
    }

    public void addChooseFILEFilter(ChooseFileFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    /** Removes the filters with the same extensions. */
    public void removeFILEFilter(ChooseFileFilter filter) {
        if (filter != null) {
            filters.removeIf(f -> java.util.Arrays.equals(f.getExtensions(), filter.getExtensions()));
        }
    }

    public List<ChooseFileFilter> getFilters() {
        return new ArrayList<>(filters);
    }

    public void setFileNameTextField(String name, String suffix) {
        this.fileName = name;
        this.suffix = suffix;
    }

    public FILE getSelectedFILE() {
        return selected;
    }

    public void setSelectedFILE(FILE file) {
        this.selected = file;
    }

    public int showOpenDialog(Component parent) {
        return show(parent, false);
    }

    public int showSaveDialog(Component parent, String suffix) {
        this.suffix = suffix;
        return show(parent, true);
    }

    private int show(Component parent, boolean save) {
        if (GraphicsEnvironment.isHeadless()) {
            return CANCEL_OPTION;
        }
        File reportlets = new File(System.getProperty("fvs.work.dir", System.getProperty("user.dir")), "reportlets");
        JFileChooser chooser = new JFileChooser(reportlets);
        for (ChooseFileFilter filter : filters) {
            chooser.addChoosableFileFilter(filter);
        }
        if (!filters.isEmpty()) {
            chooser.setFileFilter(filters.get(0));
        }
        if (fileName != null) {
            chooser.setSelectedFile(new File(fileName + (suffix == null ? "" : suffix)));
        }
        int answer = save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
        if (answer != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
            return CANCEL_OPTION;
        }
        File file = chooser.getSelectedFile();
        if (save && suffix != null && !file.getName().endsWith(suffix)) {
            file = new File(file.getParentFile(), file.getName() + suffix);
        }
        java.nio.file.Path root = reportlets.getAbsoluteFile().toPath().normalize();
        java.nio.file.Path chosen = file.getAbsoluteFile().toPath().normalize();
        selected = chosen.startsWith(root) ? new FileNodeFILE("reportlets/" + root.relativize(chosen).toString().replace(File.separatorChar, '/'))
                : new FileFILE(file);
        return OK_OPTION;
    }
}
