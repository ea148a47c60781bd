/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.file;

import com.fr.design.dialog.BasicPane;
import com.fr.design.mainframe.JTemplate;

import java.util.ArrayList;
import java.util.List;

/** Asks which of the unsaved open templates to save, and saves them. */
public class SaveSomeTemplatePane extends BasicPane {

    private final boolean isJudgeCurrentEditingTemplate;
    private final List<JTemplate<?, ?>> unsaved = new ArrayList<>();

    public SaveSomeTemplatePane(boolean isJudgeCurrentEditingTemplate) {
        this.isJudgeCurrentEditingTemplate = isJudgeCurrentEditingTemplate;
    }

    /** Whether the template has to be offered for saving. */
    protected boolean isneedToAdd(JTemplate<?, ?> template, JTemplate<?, ?> currentTemplate) {
        return template != null && !template.isALLSaved()
                && (isJudgeCurrentEditingTemplate || template != currentTemplate);
    }

    /** Saves every open template that needs it; true when all were saved. */
    public boolean showSavePane() {
        unsaved.clear();
        JTemplate<?, ?> current = HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
        for (JTemplate<?, ?> jt : HistoryTemplateListCache.getInstance().getHistoryList()) {
            if (isneedToAdd(jt, current)) {
                unsaved.add(jt);
            }
        }
        boolean all = true;
        for (JTemplate<?, ?> jt : unsaved) {
            all &= jt.saveTemplate();
        }
        return all;
    }

    /** As {@link #showSavePane()}; {@code isShowAll} only changes what a visible dialog lists. */
    public boolean showSavePane(boolean isShowAll) {
        return showSavePane();
    }

    public List<JTemplate<?, ?>> getUnsavedTemplates() {
        return new ArrayList<>(unsaved);
    }

    @Override
    protected String title4PopupWindow() {
        return "Save";
    }
}
