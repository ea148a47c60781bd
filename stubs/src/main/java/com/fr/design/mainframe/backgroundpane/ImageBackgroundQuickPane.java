/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.backgroundpane;

import com.fr.base.background.ImageBackground;
import com.fr.general.Background;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.io.File;

/** An image background: a button choosing an image file; the layout choice can be left out. */
public class ImageBackgroundQuickPane extends BackgroundQuickPane {

    private final boolean hasLayout;
    private final JButton chooseButton = new JButton("...");
    private BufferedImage image;
    private int layout = 2;

    public ImageBackgroundQuickPane() {
        this(true);
    }

    public ImageBackgroundQuickPane(boolean hasLayout) {
        this.hasLayout = hasLayout;
        setLayout(new BorderLayout());
        add(chooseButton, BorderLayout.CENTER);
        chooseButton.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                try {
                    image = javax.imageio.ImageIO.read(file);
                } catch (java.io.IOException ex) {
                    image = null;
                }
            }
        });
    }

    public boolean isHasLayout() {
        return hasLayout;
    }

    @Override
    public boolean accept(Background background) {
        return background instanceof ImageBackground;
    }

    @Override
    public void populateBean(Background ob) {
        if (ob instanceof ImageBackground) {
            image = ((ImageBackground) ob).getImage();
            layout = ((ImageBackground) ob).getLayout();
        }
    }

    @Override
    public Background updateBean() {
        return new ImageBackground(image, layout);
    }

    @Override
    protected String title4PopupWindow() {
        return com.fr.design.i18n.Toolkit.i18nText("Fine-Design_Chart_Image");
    }
}
