/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.menu;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/** A plain separator line. */
public class SeparatorDef implements ShortCut {

    public static final SeparatorDef DEFAULT = new SeparatorDef();

    @Override
    public void intoJPopupMenu(JPopupMenu menu) {
        menu.addSeparator();
    }

    @Override
    public void intoJMenu(JMenu menu) {
        menu.addSeparator();
    }

    @Override
    public void intoJToolBar(JComponent toolBar) {
        toolBar.add(new JSeparator(JSeparator.VERTICAL));
    }
}
