/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.actions.file.export;

import com.fr.design.actions.JTemplateAction;
import com.fr.file.exporter.factory.ExporterProviderManager;
import com.fr.design.gui.ifilechooser.FileChooserArgs;
import com.fr.design.gui.ifilechooser.FileChooserFactory;
import com.fr.design.gui.ifilechooser.FileChooserProvider;
import com.fr.design.gui.ifilechooser.FileSelectionMode;
import com.fr.design.mainframe.JTemplate;
import com.fr.file.filter.ChooseFileFilter;
import com.fr.io.exporter.AbstractDesignExporterProvider;
import com.fr.io.exporter.DesignExportType;
import com.fr.io.exporter.ExporterKey;
import com.fr.log.FineLoggerFactory;

import javax.swing.JFileChooser;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * File / Export: asks for the parameters and the target file, then hands the template to the
 * exporter registered for the action's key ({@link ExporterProviderManager}). With no screen the file goes next to the work folder
 * as "name.extension".
 */
public abstract class AbstractExportAction<T extends JTemplate<?, ?>> extends JTemplateAction<T> {

    public AbstractExportAction(T t) {
        super(t);
    }

    public abstract ExporterKey exportKey();

    public abstract DesignExportType exportType();

    protected abstract ChooseFileFilter getChooseFileFilter();

    protected abstract String getDefaultExtension();

    protected abstract Map<String, Object> processParameter();

    @Override
    public void actionPerformed(ActionEvent e) {
        T jt = getEditingComponent();
        if (jt == null) {
            return;
        }
        Map<String, Object> params = processParameter();
        File target = chooseTarget(jt);
        if (target == null) {
            return;
        }
        try {
            export(jt, target, params);
        } catch (Exception ex) {
            FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
        }
    }

    /** Writes the template's export into the file; false when no exporter is registered for the key. */
    public boolean export(T jt, File target, Map<String, Object> params) throws Exception {
        AbstractDesignExporterProvider<?> provider = ExporterProviderManager.getProvider(exportKey());
        if (provider == null) {
            FineLoggerFactory.getLogger().warn("no exporter registered for " + exportKey());
            return false;
        }
        try (OutputStream out = new FileOutputStream(target)) {
            provider.export(out, exportType(), jt.getPath(), params);
        }
        return true;
    }

    protected File chooseTarget(T jt) {
        String name = jt.getTemplateName() == null ? "export" : jt.getTemplateName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        if (GraphicsEnvironment.isHeadless()) {
            return new File(System.getProperty("fvs.work.dir", System.getProperty("user.dir")), base + "." + getDefaultExtension());
        }
        FileChooserProvider chooser = FileChooserFactory.createFileChooser(FileChooserArgs.newBuilder()
                .setFileSelectionMode(FileSelectionMode.FILE)
                .setFilter(getDefaultExtension(), new String[]{"*." + getDefaultExtension()})
                .build());
        if (chooser.showDialog(null) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
            return null;
        }
        return chooser.getSelectedFile();
    }
}
