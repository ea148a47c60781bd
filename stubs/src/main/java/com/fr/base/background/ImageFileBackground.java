/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.background;


public class ImageFileBackground {
    public ImageFileBackground() {
    }

    public ImageFileBackground(java.awt.image.BufferedImage arg0) {
    }
}
