/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.file;

import com.fr.design.mainframe.JTemplate;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.List;

/** The tabs of the open templates. */
public class MultiTemplateTabPane extends JComponent {

    private static final MultiTemplateTabPane INSTANCE = new MultiTemplateTabPane();

    private volatile boolean closeCurrent;

    public static MultiTemplateTabPane getInstance() {
        return INSTANCE;
    }

    public void setIsCloseCurrent(boolean closeCurrent) {
        this.closeCurrent = closeCurrent;
    }

    public boolean isCloseCurrent() {
        return closeCurrent;
    }

    /** Gets the template ready to close: ends its editing. */
    public void closeFormat(JTemplate<?, ?> jt) {
        if (jt != null) {
            jt.removeTemplateSelection();
        }
    }

    /** Closes the template; one not all saved is closed after asking: Yes saves it first, Cancel keeps it open. */
    public void closeSpecifiedTemplate(JTemplate<?, ?> jt) {
        if (jt != null && !jt.isALLSaved()) {
            int answer = com.fr.design.dialog.FineJOptionPane.showConfirmDialog(com.fr.design.mainframe.DesignerContext.getDesignerFrame(),
                    "\"" + jt.getTemplateName() + "\" has changes that are not saved. Save them before closing?", "Save",
                    javax.swing.JOptionPane.YES_NO_CANCEL_OPTION);
            if (answer == javax.swing.JOptionPane.YES_OPTION ? !jt.saveTemplate() : answer != javax.swing.JOptionPane.NO_OPTION) {
                return;
            }
        }
        HistoryTemplateListCache.getInstance().closeSelectedReport(jt);
        repaint();
    }

    /** Closes the template's tab and gives up the template's edit lock. */
    public void closeAndFreeLock(JTemplate<?, ?> jt) {
        repaint();
    }

    public List<JTemplate<?, ?>> getOpenedJTemplatesByOperator(String operator) {
        List<JTemplate<?, ?>> list = new ArrayList<>();
        for (JTemplate<?, ?> jt : HistoryTemplateListCache.getInstance().getHistoryList()) {
            if (operator != null && operator.equals(jt.getTemplateTabOperatorType())) {
                list.add(jt);
            }
        }
        return list;
    }
}
