/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.menu;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/** A separator line with a caption. */
public class NameSeparator implements ShortCut {

    private final String name;

    public NameSeparator(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void intoJPopupMenu(JPopupMenu menu) {
        menu.addSeparator();
        menu.add(new JLabel(name));
    }

    @Override
    public void intoJMenu(JMenu menu) {
        menu.addSeparator();
        menu.add(new JLabel(name));
    }

    @Override
    public void intoJToolBar(JComponent toolBar) {
        toolBar.add(new JLabel(name));
    }
}
