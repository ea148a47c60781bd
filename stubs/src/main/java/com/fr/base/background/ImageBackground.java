/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.background;

import com.fr.general.Background;
import com.fr.general.ImageWithSuffix;

import java.awt.image.BufferedImage;

/** A fill with an image; layout 0 tiles it, 1 centres it, 2 stretches it. */
public class ImageBackground extends Background {

    private BufferedImage image;
    private ImageWithSuffix imageWithSuffix;
    private int layout = 2;

    public ImageBackground() {
    }

    public ImageBackground(BufferedImage image) {
        this.image = image;
    }

    public ImageBackground(BufferedImage image, int layout) {
        this.image = image;
        this.layout = layout;
    }

    public BufferedImage getImage() {
        return image;
    }

    public void setImage(BufferedImage image) {
        this.image = image;
    }

    public ImageWithSuffix getImageWithSuffix() {
        return imageWithSuffix;
    }

    public void setImageWithSuffix(ImageWithSuffix imageWithSuffix) {
        this.imageWithSuffix = imageWithSuffix;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }
}
