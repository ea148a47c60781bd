/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * An image with the format it is stored in ("png" by default).
 */
public class ImageWithSuffix {

    private final Image image;
    private final String format;

    public ImageWithSuffix(Image image) {
        this(image, "png");
    }

    public ImageWithSuffix(Image image, String format) {
        this.image = image;
        this.format = format;
    }

    public Image getImage() {
        return image;
    }

    public String getFormat() {
        return format;
    }

    public FineImage getFineImage() {
        return new FineImage(image, format);
    }

    /**
     * The image as the bytes of its format.
     */
    public static class FineImage {

        private final Image image;
        private final String format;

        FineImage(Image image, String format) {
            this.image = image;
            this.format = format;
        }

        public byte[] getBytes() {
            if (image == null) {
                return new byte[0];
            }
            RenderedImage rendered;
            if (image instanceof RenderedImage) {
                rendered = (RenderedImage) image;
            } else {
                BufferedImage buffered = new BufferedImage(Math.max(1, image.getWidth(null)), Math.max(1, image.getHeight(null)), BufferedImage.TYPE_INT_ARGB);
                buffered.getGraphics().drawImage(image, 0, 0, null);
                rendered = buffered;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(rendered, format, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        }
    }
}
