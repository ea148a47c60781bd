/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.file;

import com.fr.design.mainframe.JTemplate;

/** The list pane of the open templates; it shows what the cache holds. */
public class HistoryTemplateListPane {

    private static final HistoryTemplateListPane INSTANCE = new HistoryTemplateListPane();

    public static HistoryTemplateListPane getInstance() {
        return INSTANCE;
    }

    public JTemplate<?, ?> getCurrentEditingTemplate() {
        return HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
    }
}
