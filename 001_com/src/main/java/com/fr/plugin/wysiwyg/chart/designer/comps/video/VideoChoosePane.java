/*
 * Holds a video file path in a text area, with a button below it that fills the area from a file
 * chooser filtered to OpenVideoUtils.supportVideoExtensions. When the area is empty it shows a
 * localized hint in light grey. Gaining focus clears the hint, and losing focus puts it back.
 * Callers load a path with populate and read it back with update, which returns an empty string
 * while the hint is showing.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.video;

import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.gui.itextarea.UITextArea;
import com.fr.design.i18n.Toolkit;
import com.fr.file.FILE;
import com.fr.file.FILEChooserPane;
import com.fr.file.filter.ChooseFileFilter;
import com.fr.plugin.wysiwyg.chart.openvideo.OpenVideoUtils;
import com.fr.stable.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class VideoChoosePane extends JPanel {
    public static final Dimension TEXT_COMPONENT_DIM = new Dimension(272, 46);
    private JTextComponent videoPath;
    private static final Dimension BUTTON_DIM = new Dimension(100, 20);

    public VideoChoosePane() {
        this.videoPath = this.createTextComponent();
        this.videoPath.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                // The text is cleared only when it is the hint, so a real path survives when the
                // area gets focus again.
                if (VideoChoosePane.this.waterText()) {
                    VideoChoosePane.this.videoPath.setText("");
                }
                // Recoloring after the clear switches the text to black for typing.
                checkColor();

            }

            public void focusLost(FocusEvent e) {
                checkWaterText();
            }
        });
        UIButton chooseFileButton = new UIButton(Toolkit.i18nText("FR-Plugin_Design_Select_Video_Path"));
        chooseFileButton.setPreferredSize(BUTTON_DIM);
        chooseFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FILEChooserPane fileChooserPane = FILEChooserPane.getInstance(true, false, new ChooseFileFilter(OpenVideoUtils.supportVideoExtensions));
                int returnValue = fileChooserPane.showOpenDialog(VideoChoosePane.this);
                // A return value of 0 is treated as a confirmed choice; any other value leaves the
                // current path untouched.
                if (returnValue == 0) {
                    FILE selectedFile = fileChooserPane.getSelectedFILE();
                    if (selectedFile == null) {
                        return;
                    }
                    VideoChoosePane.this.videoPath.setText(selectedFile.getPath());
                    // The chosen path replaces any hint, so the color must be recomputed to black.
                    checkColor();

                }
            }
        });
        // FlowLayout alignment 0 is left with zero gaps, so the button sits flush left under the
        // 6-pixel BorderLayout gap.
        JPanel buttonPanel = new JPanel(new FlowLayout(0, 0, 0));
        buttonPanel.add(chooseFileButton);

        this.setLayout(new BorderLayout(0, 6));
        this.add(this.videoPath, "Center");
        this.add(buttonPanel, "South");
    }

    /**
     * Overridable factory for the path component; it also stores the new area in videoPath, and
     * the constructor then assigns the same object again.
     */
    protected JTextComponent createTextComponent() {
        videoPath = new UITextArea();
        videoPath.setPreferredSize(TEXT_COMPONENT_DIM);
        return videoPath;
    }


    /**
     * An empty text is shown as the hint until focus or populate replaces it, then the color
     * follows.
     */
    private void checkWaterText() {
        if (StringUtils.isEmpty(videoPath.getText())) {
            videoPath.setText(Toolkit.i18nText("FR-Plugin_Design_Select_Video_Path_Description"));
        }
        checkColor();
    }

    private void checkColor() {
        videoPath.setForeground(waterText() ? new Color(224, 224, 227) : Color.black);
    }

    /**
     * The hint is detected by comparing text with the localized hint, so a path typed exactly as
     * the hint counts as empty.
     */
    private boolean waterText() {
        return StringUtils.equals(Toolkit.i18nText("FR-Plugin_Design_Select_Video_Path_Description"), videoPath.getText());
    }

    /**
     * An empty path turns into the hint at once through checkWaterText.
     */
    public void populate(String path) {
        this.videoPath.setText(path);
        checkWaterText();
    }

    /**
     * The hint text never comes back as a path; it maps to an empty string.
     */
    public String update() {
        return waterText() ? "" : this.videoPath.getText();
    }
}
