/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.menu;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A menu: a name, a mnemonic and the entries it holds, in order. */
public class MenuDef implements ShortCut {

    private String name;
    private char mnemonic;
    private String iconPath;
    private String anchor;
    private final List<ShortCut> shortCuts = new ArrayList<>();

    public MenuDef() {
    }

    public MenuDef(String name) {
        this.name = name;
    }

    public MenuDef(String name, char mnemonic) {
        this.name = name;
        this.mnemonic = mnemonic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public char getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(char mnemonic) {
        this.mnemonic = mnemonic;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public void addShortCut(ShortCut... shortCuts) {
        if (shortCuts != null) {
            for (ShortCut shortCut : shortCuts) {
                if (shortCut != null) {
                    this.shortCuts.add(shortCut);
                }
            }
        }
    }

    public void insertShortCut(int index, ShortCut shortCut) {
        shortCuts.add(Math.max(0, Math.min(index, shortCuts.size())), shortCut);
    }

    public void removeShortCut(ShortCut shortCut) {
        shortCuts.remove(shortCut);
    }

    public void clearShortCuts() {
        shortCuts.clear();
    }

    public int getShortCutCount() {
        return shortCuts.size();
    }

    public ShortCut getShortCut(int index) {
        return shortCuts.get(index);
    }

    public List<ShortCut> getShortCuts() {
        return Collections.unmodifiableList(shortCuts);
    }

    /** A Swing menu with this definition's entries. */
    public JMenu createJMenu() {
        JMenu menu = new JMenu(name);
        if (mnemonic != 0) {
            menu.setMnemonic(mnemonic);
        }
        for (ShortCut shortCut : shortCuts) {
            shortCut.intoJMenu(menu);
        }
        return menu;
    }

    @Override
    public void intoJPopupMenu(JPopupMenu menu) {
        menu.add(createJMenu());
    }

    @Override
    public void intoJMenu(JMenu menu) {
        menu.add(createJMenu());
    }

    @Override
    public void intoJToolBar(JComponent toolBar) {
        for (ShortCut shortCut : shortCuts) {
            shortCut.intoJToolBar(toolBar);
        }
    }
}
