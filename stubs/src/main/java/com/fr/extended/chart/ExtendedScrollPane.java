/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;

import com.fr.design.beans.BasicBeanPane;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;

/**
 * A chart attribute pane whose content (from createContentPane) scrolls. The content is laid out
 * when the pane is made; layoutContentPane lays it out anew.
 */
public abstract class ExtendedScrollPane<T> extends BasicBeanPane<T> {

    protected JPanel leftcontentPane;
    private JScrollPane scrollPane;

    public ExtendedScrollPane() {
        setLayout(new BorderLayout());
        layoutContentPane();
    }

    protected void layoutContentPane() {
        if (scrollPane != null) {
            remove(scrollPane);
        }
        leftcontentPane = createContentPane();
        if (leftcontentPane != null) {
            scrollPane = new JScrollPane(leftcontentPane);
            scrollPane.setBorder(null);
            add(scrollPane, BorderLayout.CENTER);
        }
        revalidate();
    }

    protected abstract JPanel createContentPane();

    @Override
    public void populateBean(T ob) {
    }

    @Override
    public T updateBean() {
        return null;
    }

    @Override
    public void updateBean(T ob) {
    }

    /** The colour of the separating borders the panes draw. */
    protected java.awt.Color original = new java.awt.Color(0xe8e8e9);

    public String getNameOfSubRange() {
        return null;
    }

    /** The OK/Cancel dialog around this pane, left to the caller to size. */
    public com.fr.design.dialog.UIDialog showUnsizedWindow(java.awt.Window arg0, com.fr.design.dialog.DialogActionListener arg1) {
        return showWindow(arg0, arg1);
    }
}
