/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr;

import java.awt.Image;

/** An image put into a cell, with how it is laid out. */
public class CellImage {

    private Image image;
    private int layout;

    public CellImage() {
    }

    public CellImage(Image image, int layout) {
        this.image = image;
        this.layout = layout;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }
}
