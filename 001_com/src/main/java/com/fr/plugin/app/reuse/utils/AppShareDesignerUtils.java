/*
 * Static checks that classify a template, by default the one being edited, plus an edit cache
 * cleanup. A template is app table data when ExampleDBFileUtils maps its parent folder path to a
 * non-empty directory name; it is an app template when its path suffix matches
 * ExtensionManager.ENTITY_TYPES and its book carries a "ResourceCenter" attribute mark.
 */
package com.fr.plugin.app.reuse.utils;

import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.fr.base.io.BaseBook;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.mainframe.JTemplate;
import com.fr.file.FILE;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.stable.StringUtils;
import com.fr.workspace.WorkContext;
import com.talmeria.plugin.app.reuse.example.utils.ExampleDBFileUtils;

import java.util.List;

public class AppShareDesignerUtils {

    public static boolean isAppTableDataTemplate() {
        // The no-argument overloads test the current editing template from the history cache.
        return isAppTableDataTemplate(HistoryTemplateListCache.getInstance().getCurrentEditingTemplate());
    }

    public static boolean isAppTableDataTemplate(JTemplate<?, ?> template) {
        return StringUtils.isNotEmpty(getDBFileParentDirName(template));
    }

    public static String getDBFileParentDirName(JTemplate<?, ?> template) {
        // An invalid template or one with no parent gives an empty string, which
        // isAppTableDataTemplate reads as false.
        if (JTemplate.isValid(template)) {
            FILE parent = template.getEditingFILE().getParent();
            if (parent != null) {
                return ExampleDBFileUtils.getDBFileParentDirName(parent.getEnvFullName());
            }
        }
        return StringUtils.EMPTY;
    }

    public static boolean isAppTemplate() {
        return isAppTemplate(HistoryTemplateListCache.getInstance().getCurrentEditingTemplate());
    }

    public static boolean isAppTemplate(JTemplate<?, ?> template) {

        if (JTemplate.isValid(template)) {
            String path = template.getPath();
            if (ExtensionManager.ENTITY_TYPES.matchSuffix(path) != null) {
                // When the suffix matches, the target is cast to BaseBook; a target of another
                // type would throw ClassCastException here.
                return ((BaseBook) template.getTarget())
                        .getAttrMark("ResourceCenter") != null;
            }
        }
        return false;
    }

    public static void deleteCacheIfNotEdit(String path, String reason) {
        // Runs only in a local workspace, and deletes the cache for path only when no valid open
        // template in the history list has exactly that path, so caches of open templates stay.
        if (WorkContext.getCurrent().isLocal()) {
            List<JTemplate<?, ?>> jTemplates = HistoryTemplateListCache.getInstance().getHistoryList();
            if (jTemplates.stream().filter(e -> JTemplate.isValid(e)).noneMatch(e -> e.getPath().equals(path))) {
                DuchampIO.EDIT_CACHE.deleteCache(path, reason);
            }
        }
    }
}
