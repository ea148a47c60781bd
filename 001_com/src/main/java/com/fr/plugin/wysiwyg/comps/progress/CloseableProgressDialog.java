/*
 * Shows a loading overlay: an undecorated dialog placed over a frame's bounds, with a small dialog
 * on top holding a close button, a progress bar and a status label. The constructor creates the
 * bar, then the panel that holds it, then the small dialog that holds the panel; each step uses
 * the field made by the one before. setVisible and dispose act on both dialogs, and the close
 * button calls doClose, which goes through both. Callers drive the bar and label through the
 * progress and text methods.
 */
package com.fr.plugin.wysiwyg.comps.progress;

import com.fr.base.svg.IconUtils;
import com.fr.design.dialog.UIDialog;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.iprogressbar.ModernUIProgressBarUI;
import com.fr.design.i18n.Toolkit;
import com.fr.design.os.impl.SupportOSImpl;
import com.fr.design.utils.DesignUtils;
import com.fr.general.FRFont;
import com.fr.stable.os.support.OSBasedAction;
import com.fr.stable.os.support.OSSupportCenter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.ColorUIResource;

/**
 * 可关闭的加载进度弹窗
 *
 */
public class CloseableProgressDialog extends UIDialog {
    /**
     * Shared label font: the default GUI font at size 14 with a fixed foreground colour.
     */
    protected static final FRFont font = DesignUtils.getDefaultGUIFont().applySize(14F).applyForeground(new ColorUIResource(333334));

    protected JProgressBar progressBar;

    /**
     * The small dialog with the close button and progress panel; it is owned by this overlay.
     */
    private JDialog centerDialog;

    protected JLabel text;

    protected JPanel progressPanel;

    public CloseableProgressDialog(Frame parent) {
        this(parent, parent);
    }

    /**
     * posAndSizeParent only supplies the size and location copied here; parent is the owner and
     * centres the inner dialog.
     */
    public CloseableProgressDialog(Frame parent, Frame posAndSizeParent) {
        super(parent);
        // Swing allows this only before the dialog becomes displayable, so it comes before any
        // showing.
        setUndecorated(true);
        this.setSize(posAndSizeParent.getSize());
        this.setLocation(posAndSizeParent.getLocation());
        // The 0.5 opacity is applied through an OS-keyed action, so whether it runs is decided by
        // OSSupportCenter for OPACITY.
        OSSupportCenter.buildAction(new OSBasedAction() {
            @Override
            public void execute(Object... objects) {
                CloseableProgressDialog.this.setOpacity(0.5F);
            }
        }, SupportOSImpl.OPACITY);
        initComponent(parent);
    }

    /**
     * The order is required: the panel adds progressBar, and the centre dialog adds progressPanel.
     */
    private void initComponent(Frame parent) {
        initProgressBar();
        initProgressPanel();
        initCenterDialog(parent);
    }

    protected void initCenterDialog(Frame parent) {
        centerDialog = new JDialog(this);
        centerDialog.setSize(new Dimension(482, 140));
        centerDialog.setUndecorated(true);
        // The inner dialog is centred on parent, not on posAndSizeParent.
        centerDialog.setLocationRelativeTo(parent);
        JPanel contentPane = new JPanel(new BorderLayout());
        JPanel north = new JPanel(new BorderLayout());
        // White margins of 10 pixels above and to the right of the close button.
        north.setBorder(BorderFactory.createMatteBorder(10, 0, 0, 10, Color.WHITE));
        north.setBackground(Color.WHITE);
        UIButton button = new UIButton(closeText(), IconUtils.readIcon("com/fr/design/images/toolbarbtn/close.png"));
        button.set4ToolbarButton();
        north.add(button, BorderLayout.EAST);
        contentPane.add(north, BorderLayout.NORTH);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doClose();
            }
        });
        contentPane.add(progressPanel, BorderLayout.CENTER);
        centerDialog.getContentPane().add(contentPane);
    }

    protected void initProgressBar() {
        progressBar = new JProgressBar();
        progressBar.setUI(new ModernUIProgressBarUI());
        progressBar.setBorderPainted(false);
        progressBar.setOpaque(false);
        progressBar.setBorder(null);
        // The default scale is 0 to 1000, so setProgressValue(500) fills half the bar until
        // setProgressMaximum changes the scale.
        progressBar.setMaximum(1000);
    }

    protected void initProgressPanel() {
        progressPanel = new JPanel();
        // White margins of 30 top, 47 sides and 37 bottom, with a 15-pixel gap between the bar and
        // the label.
        progressPanel.setBorder(BorderFactory.createMatteBorder(30, 47, 37, 47, Color.WHITE));
        progressPanel.setBackground(Color.WHITE);
        progressPanel.setLayout(new BorderLayout(0, 15));
        progressPanel.add(progressBar, BorderLayout.CENTER);
        text = new UILabel(Toolkit.i18nText("Fine-Design_Basic_Loading_Project"), SwingConstants.CENTER);
        text.setFont(font);
        progressPanel.add(text, BorderLayout.SOUTH);
        progressPanel.setVisible(true);
    }

    /**
     * Hides and disposes both dialogs through the overridden setVisible and dispose.
     */
    protected void doClose() {
        setVisible(false);
        dispose();
    }

    /**
     * 关闭文字
     *
     * @return 关闭文字
     */
    protected String closeText() {
        return Toolkit.i18nText("FR-Plugin_Close_Template");
    }

    /**
     * 子类可重写以新增校验
     *
     * @throws Exception 校验报错
     */
    public void checkValid() throws Exception {

    }

    public JDialog getCenterDialog() {
        return centerDialog;
    }

    /**
     * Keeps both dialogs in step, showing or hiding the inner dialog together with the overlay.
     */
    public void setVisible(boolean v) {
        centerDialog.setVisible(v);
        super.setVisible(v);
    }

    public void setProgressValue(int progress) {
        // The bar's model keeps the value within its minimum and maximum.
        progressBar.setValue(progress);
    }

    public void setProgressMaximum(int maxProgress) {
        progressBar.setMaximum(maxProgress);
    }

    public int getProgressMaximum() {
        return progressBar.getMaximum();
    }

    @Override
    public void dispose() {
        // The inner dialog is disposed as well, because it is a separate window.
        centerDialog.dispose();
        super.dispose();
    }

    public void updateLoadingText(String text) {
        this.text.setText(text);
    }
    public void updateLoadingText(String text,FRFont font){
        // A null font keeps the current font and changes only the text.
        if (font != null){
            this.text.setFont(font);
        }
        this.text.setText(text);
    }
}
