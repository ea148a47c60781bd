/*
 * Resolves the DB-file directory from the template the designer is currently editing; each
 * getDBFileDir call asks the template history cache afresh, so the answer follows whichever
 * template is active at that moment.
 */
package com.fr.plugin.app.reuse.example.dbfile;

import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.mainframe.JTemplate;
import com.fr.plugin.app.reuse.utils.AppShareDesignerUtils;
import com.talmeria.plugin.app.reuse.example.dbfile.DBFilePathFinder;

public class CurrentEditingTemplateFinder implements DBFilePathFinder {

    public static final CurrentEditingTemplateFinder INSTANCE = new CurrentEditingTemplateFinder();

    @Override
    public String getDBFileDir() {
        JTemplate<?, ?> template = HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
        return AppShareDesignerUtils.getDBFileParentDirName(template);
    }
}
