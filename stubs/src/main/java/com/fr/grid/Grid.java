/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.grid;

import com.fr.design.fit.NewUIModeCellElementPainter;

import javax.swing.JComponent;

/** The cell grid of a report editor; it paints cells with its cell painter. */
public class Grid extends JComponent {

    private NewUIModeCellElementPainter cellElementPainter = new NewUIModeCellElementPainter();

    public NewUIModeCellElementPainter getCellElementPainter() {
        return cellElementPainter;
    }

    public void setCellElementPainter(NewUIModeCellElementPainter painter) {
        this.cellElementPainter = painter;
    }
}
