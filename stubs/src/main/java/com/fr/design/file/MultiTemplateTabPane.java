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

    public void closeSpecifiedTemplate(JTemplate<?, ?> jt) {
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
