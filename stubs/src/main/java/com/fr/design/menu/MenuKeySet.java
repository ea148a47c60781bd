/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.menu;

import javax.swing.KeyStroke;

/** The name, mnemonic and key of a menu entry. */
public abstract class MenuKeySet {

    public abstract char getMnemonic();

    public abstract String getMenuName();

    public abstract KeyStroke getKeyStroke();

    /** The menu name with its mnemonic appended, as the menus show it. */
    public String getMenuKeySetName() {
        char mnemonic = getMnemonic();
        String name = getMenuName();
        if (mnemonic == 0 || name == null) {
            return name;
        }
        return name + "(" + mnemonic + ")";
    }
}
