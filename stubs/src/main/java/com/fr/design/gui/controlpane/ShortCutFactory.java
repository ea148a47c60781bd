// Stand-in for the absent host: the tools (move up, move down, remove) of a list control pane.
package com.fr.design.gui.controlpane;

import javax.swing.AbstractAction;
import java.awt.event.ActionEvent;

/** Makes the tools that act on the selected item of a list control pane. */
public class ShortCutFactory {

    /** What a list control pane lets its tools do. */
    public interface ListControl {
        void moveSelected(int offset);

        void removeSelected();
    }

    private final ListControl control;

    public ShortCutFactory(ListControl control) {
        this.control = control;
    }

    public ShortCut4JControlPane moveUpItemShortCut() {
        return new ShortCut4JControlPane(new AbstractAction("Up") {
            @Override
            public void actionPerformed(ActionEvent e) {
                control.moveSelected(-1);
            }
        });
    }

    public ShortCut4JControlPane moveDownItemShortCut() {
        return new ShortCut4JControlPane(new AbstractAction("Down") {
            @Override
            public void actionPerformed(ActionEvent e) {
                control.moveSelected(1);
            }
        });
    }

    public ShortCut4JControlPane removeItemShortCut() {
        return new ShortCut4JControlPane(new AbstractAction("Remove") {
            @Override
            public void actionPerformed(ActionEvent e) {
                control.removeSelected();
            }
        });
    }
}
