/*
 * Process-wide singleton that records the current export id and the template paths touched by that
 * export, so destroy can release their cached copies when the export ends.
 */
package com.fr.plugin.app.reuse.export;

import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.fr.plugin.app.reuse.utils.AppShareDesignerUtils;
import com.talmeria.plugin.app.reuse.core.biz.fvs.entity.FVSEntityType;

import java.util.HashSet;
import java.util.Set;

public class ReuseExportFrontContext {

    private String exportId;
    private Set<String> exportTemplates = new HashSet<>();

    public static ReuseExportFrontContext getInstance() {
        return ReuseExportFrontContextHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
     * initialisation guards it against races.
     */
    private static class ReuseExportFrontContextHolder {
        private static final ReuseExportFrontContext INSTANCE = new ReuseExportFrontContext();
    }

    public String getExportId() {
        return exportId;
    }

    public void setExportId(String exportId) {
        this.exportId = exportId;
    }

    public Set<String> getExportTemplates() {
        return exportTemplates;
    }

    public void addExportTemplates(Set<String> exportTemplates) {
        this.exportTemplates.addAll(exportTemplates);
    }

    public void clearExportTemplates() {
        exportTemplates.clear();
    }

    /**
     * Deletes the cache, tagged "export", only for paths whose suffix matches the FVS entity type,
     * and only when they are not being edited. The set is then emptied.
     */
    public void destroy() {
        exportId = null;
        getExportTemplates().stream().filter(path -> FVSEntityType.INSTANCE == ExtensionManager.ENTITY_TYPES.matchSuffix(path)).forEach(path -> AppShareDesignerUtils.deleteCacheIfNotEdit(path, "export"));
        clearExportTemplates();
    }
}
