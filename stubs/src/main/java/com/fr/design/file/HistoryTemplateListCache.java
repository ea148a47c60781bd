/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.file;

import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JTemplate;
import com.fr.file.FILE;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The templates open in the designer, in opening order, and the one being edited. */
public class HistoryTemplateListCache {

    private static final HistoryTemplateListCache INSTANCE = new HistoryTemplateListCache();

    private final List<JTemplate<?, ?>> historyList = new CopyOnWriteArrayList<>();
    private volatile JTemplate<?, ?> editingTemplate;

    public static HistoryTemplateListCache getInstance() {
        return INSTANCE;
    }

    public List<JTemplate<?, ?>> getHistoryList() {
        return historyList;
    }

    public void add(JTemplate<?, ?> jt) {
        if (jt != null && !historyList.contains(jt)) {
            historyList.add(jt);
        }
    }

    public JTemplate<?, ?> getCurrentEditingTemplate() {
        return editingTemplate;
    }

    public void setCurrentEditingTemplate(JTemplate<?, ?> jt) {
        add(jt);
        this.editingTemplate = jt;
    }

    /** The index of the open template with the path, or -1. */
    public int contains(String path) {
        for (int i = 0; i < historyList.size(); i++) {
            if (path != null && path.equals(historyList.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    public int contains(JTemplate<?, ?> jt) {
        return historyList.indexOf(jt);
    }

    public boolean isCurrentEditingFile(String path) {
        JTemplate<?, ?> jt = editingTemplate;
        return jt != null && path != null && path.equals(jt.getPath());
    }

    /** Closes the template: it leaves the list, and the last one left becomes current in the frame. */
    public void closeSelectedReport(JTemplate<?, ?> jt) {
        if (jt == null) {
            return;
        }
        jt.whenClose();
        historyList.remove(jt);
        DesignerContext.getDesignerFrame().removeTemplateFromFrame(jt);
        if (editingTemplate == jt) {
            editingTemplate = null;
            if (!historyList.isEmpty()) {
                DesignerContext.getDesignerFrame().activateJTemplate(historyList.get(historyList.size() - 1));
            }
        }
    }

    /** Closes the open templates of a deleted file or folder. */
    public void deleteFile(FILE file) {
        if (file == null) {
            return;
        }
        String path = file.getPath();
        for (JTemplate<?, ?> jt : new ArrayList<>(historyList)) {
            String p = jt.getPath();
            if (p != null && (p.equals(path) || p.startsWith(path + "/"))) {
                closeSelectedReport(jt);
            }
        }
    }

    /** Points the open templates of a renamed file or folder to the new path. */
    public void rename(FILE file, String from, String to) {
        for (JTemplate<?, ?> jt : historyList) {
            String p = jt.getPath();
            if (p != null && from != null && (p.equals(from) || p.startsWith(from + "/"))) {
                jt.setEditingFile(new com.fr.file.FileNodeFILE(new com.fr.file.filetree.FileNode(to + p.substring(from.length()), false)));
            }
        }
    }
}
