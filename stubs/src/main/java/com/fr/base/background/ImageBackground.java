/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.background;

import com.fr.general.Background;
import com.fr.general.ImageWithSuffix;

import java.awt.Image;

/** A fill with an image; layout 0 tiles it, 1 centres it, 2 stretches it. */
public class ImageBackground extends Background {

    private Image image;
    private ImageWithSuffix imageWithSuffix;
    private int layout = 2;

    public ImageBackground() {
    }

    public ImageBackground(Image image) {
        this.image = image;
    }

    public ImageBackground(Image image, int layout) {
        this.image = image;
        this.layout = layout;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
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
