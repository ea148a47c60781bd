/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.menu;

import com.fr.design.gui.itoolbar.UIToolbar;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.List;

/** The entries of one tool bar. */
public class ToolBarDef {

    private final List<ShortCut> shortCuts = new ArrayList<>();

    public ToolBarDef() {
    }

    public ToolBarDef(ShortCut... shortCuts) {
        addShortCut(shortCuts);
    }

    public static UIToolbar createJToolBar() {
        UIToolbar toolbar = new UIToolbar();
        toolbar.setFloatable(false);
        return toolbar;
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

    public int getShortCutCount() {
        return shortCuts.size();
    }

    public ShortCut getShortCut(int index) {
        return shortCuts.get(index);
    }

    public void updateToolBar(JComponent toolBar) {
        toolBar.removeAll();
        for (ShortCut shortCut : shortCuts) {
            shortCut.intoJToolBar(toolBar);
        }
        toolBar.validate();
        toolBar.repaint();
    }
}
