/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.background;

import java.awt.image.BufferedImage;

/** An image fill whose image came from a file. */
public class ImageFileBackground extends ImageBackground {

    private int[] ninePoint;

    /**
     * Where the image is cut for nine-part stretching (left, top, right, bottom), or null.
     */
    public int[] getNinePoint() {
        return ninePoint;
    }

    public void setNinePoint(int[] ninePoint) {
        this.ninePoint = ninePoint;
    }

    public ImageFileBackground() {
    }

    public ImageFileBackground(BufferedImage image) {
        super(image);
    }
}
