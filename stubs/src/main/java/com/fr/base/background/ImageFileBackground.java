/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.background;

import java.awt.image.BufferedImage;

/** An image fill whose image came from a file. */
public class ImageFileBackground extends ImageBackground {

    public ImageFileBackground() {
    }

    public ImageFileBackground(BufferedImage image) {
        super(image);
    }
}
