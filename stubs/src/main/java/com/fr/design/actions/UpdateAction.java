/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.actions;

import com.fr.base.svg.IconUtils;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.gui.imenu.UIMenuItem;
import com.fr.design.menu.MenuKeySet;
import com.fr.design.menu.ShortCut;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/** A designer action: a Swing action with a name, icon, mnemonic and key, shown as menu item or button. */
public abstract class UpdateAction extends AbstractAction implements ShortCut {

    private MenuKeySet menuKeySet;
    private String searchText;

    public UpdateAction() {
    }

    /** Brings the enabled state and texts up to date; called before the menu shows. */
    public void update() {
    }

    public String getName() {
        return (String) getValue(Action.NAME);
    }

    public void setName(String name) {
        putValue(Action.NAME, name);
    }

    public void setMnemonic(char mnemonic) {
        putValue(Action.MNEMONIC_KEY, (int) mnemonic);
    }

    public char getMnemonic() {
        Object value = getValue(Action.MNEMONIC_KEY);
        return value instanceof Integer ? (char) ((Integer) value).intValue() : 0;
    }

    public void setSmallIcon(Icon icon) {
        putValue(Action.SMALL_ICON, icon);
    }

    public void setSmallIcon(String iconPath) {
        setSmallIcon(IconUtils.readIcon(iconPath));
    }

    public Icon getSmallIcon() {
        return (Icon) getValue(Action.SMALL_ICON);
    }

    public void setAccelerator(KeyStroke keyStroke) {
        putValue(Action.ACCELERATOR_KEY, keyStroke);
    }

    public KeyStroke getAccelerator() {
        return (KeyStroke) getValue(Action.ACCELERATOR_KEY);
    }

    public void setMenuKeySet(MenuKeySet menuKeySet) {
        this.menuKeySet = menuKeySet;
    }

    public MenuKeySet getMenuKeySet() {
        return menuKeySet;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getSearchText() {
        return searchText;
    }

    public UIMenuItem createMenuItem() {
        return new UIMenuItem(this);
    }

    public UIButton createToolBarComponent() {
        UIButton button = new UIButton(getSmallIcon());
        button.setToolTipText(getName());
        button.addActionListener(this);
        return button;
    }

    @Override
    public void intoJPopupMenu(JPopupMenu menu) {
        update();
        menu.add(createMenuItem());
    }

    @Override
    public void intoJMenu(JMenu menu) {
        update();
        menu.add(createMenuItem());
    }

    @Override
    public void intoJToolBar(JComponent toolBar) {
        update();
        toolBar.add(createToolBarComponent());
    }
}
