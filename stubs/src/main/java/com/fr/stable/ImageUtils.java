/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/** Image helpers. */
public class ImageUtils {

    private ImageUtils() {
    }

    /** Writes the image in the format ("png", "jpg"...); a write failure is thrown unchecked. */
    public static void writeImage(Image image, String format, OutputStream out) {
        if (image == null) {
            return;
        }
        BufferedImage buffered;
        if (image instanceof BufferedImage) {
            buffered = (BufferedImage) image;
        } else {
            buffered = new BufferedImage(Math.max(1, image.getWidth(null)), Math.max(1, image.getHeight(null)), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = buffered.createGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
        try {
            ImageIO.write(buffered, format == null ? "png" : format, out);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
