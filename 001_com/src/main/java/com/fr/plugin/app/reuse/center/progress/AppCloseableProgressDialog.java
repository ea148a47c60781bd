/*
 * Shows a loading overlay made of two windows. The first is this undecorated dialog, sized and
 * placed over a parent frame and made half transparent where the OS supports opacity. The second
 * is a 400x158 child JDialog centred on the parent, holding the title, tip text, progress bar with
 * a percent label, and a Cancel button. setVisible and dispose are overridden so both windows
 * always change together. Subclasses can override doClose to change what Cancel does.
 */
package com.fr.plugin.app.reuse.center.progress;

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
import java.awt.FlowLayout;
import java.awt.Font;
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
 * 可关闭的进度条
 *
 */
public class AppCloseableProgressDialog extends UIDialog{

    /**
     * Shared by every instance: the 14pt font for the tip text, while titleFont below is the bold
     * 18pt font for the title label.
     */
    protected final static FRFont font = DesignUtils.getDefaultGUIFont().applySize(14f).applyForeground(new ColorUIResource(333334));
    protected final static FRFont titleFont = DesignUtils.getDefaultGUIFont().applyStyle(Font.BOLD).applySize(18f).applyForeground(new ColorUIResource(333334));
    protected JProgressBar progressBar;
    /**
     * Owned child window that carries all the visible content; the overlay itself gets no
     * components.
     */
    private JDialog centerDialog;
    protected JLabel text;
    protected JLabel progressLabel;
    protected JPanel progressPanel;

    public AppCloseableProgressDialog(Frame parent) {
        // Uses the same frame both as the owner and as the source of the overlay's size and
        // position.
        this(parent, parent);
    }

    public AppCloseableProgressDialog(Frame parent, Frame posAndSizeParent) {
        super(parent);
        setUndecorated(true);
        // Size and location are copied once, at construction, so the overlay does not follow later
        // moves or resizes of posAndSizeParent.
        setSize(posAndSizeParent.getSize());
        setLocation(posAndSizeParent.getLocation());
        // setOpacity(0.5F) runs inside an OS-based action registered for the OPACITY feature, so
        // whether it runs depends on that support check.
        OSSupportCenter.buildAction(new OSBasedAction() {
            @Override
            public void execute(Object... objects) {
                setOpacity(0.5F);
            }
        }, SupportOSImpl.OPACITY);

        initComponent(parent);
    }

    private void initComponent(Frame parent) {
        // The order is required: initProgressPanel adds progressBar and progressLabel, and
        // initCenterDialog adds progressPanel. Each step needs the components made by the step
        // before it, so running them in another order would add null components and fail.
        initProgressBar();
        initProgressPanel();
        initCenterDialog(parent);
    }

    protected void initCenterDialog(Frame parent) {
        // Owned by this dialog, so it stays above the overlay and is disposed along with it.
        centerDialog = new JDialog(this);
        centerDialog.setSize(new Dimension(400, 158));
        centerDialog.setUndecorated(true);
        centerDialog.setLocationRelativeTo(parent);

        JPanel contentPane = new JPanel(new BorderLayout());
        JPanel north = new JPanel(new BorderLayout(0, 15));
        north.setBorder(BorderFactory.createMatteBorder(20, 20, 12, 20, Color.WHITE));
        north.setBackground(Color.WHITE);
        text = new UILabel(Toolkit.i18nText("Fine-Design_Basic_Loading_Project"), SwingConstants.LEFT);
        text.setFont(titleFont);
        UILabel tipLabel = new UILabel();
        tipLabel.setText(Toolkit.i18nText("Fine-Plugin_Reuse_Loading_Tip"));
        tipLabel.setVisible(true);
        tipLabel.setFont(font);
        north.add(text, BorderLayout.NORTH);
        north.add(tipLabel, BorderLayout.CENTER);

        UIButton cancelButton = new UIButton(Toolkit.i18nText("Fine-Design_Basic_Cancel"));
        cancelButton.setPreferredSize(new Dimension(50, 28));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel defers to doClose, which by default hides and disposes both windows;
                // subclasses may override it to do something else.
                doClose();
            }
        });

        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
        bottomPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 20, 20, Color.WHITE));
        bottomPanel.setBackground(Color.WHITE);
        bottomPanel.add(cancelButton);

        contentPane.add(north, BorderLayout.NORTH);
        contentPane.add(progressPanel, BorderLayout.CENTER);
        contentPane.add(bottomPanel, BorderLayout.SOUTH);

        centerDialog.getContentPane().add(contentPane);
    }

    protected void initProgressBar() {
        progressBar = new JProgressBar();
        progressBar.setUI(new ModernUIProgressBarUI());
        progressBar.setBorderPainted(false);
        progressBar.setOpaque(false);
        progressBar.setBorder(null);
        // A maximum of 100 makes setProgressValue values read as percentages. If
        // setProgressMaximum changes the maximum, the label still shows the raw value with a %
        // sign; for example, maximum 200 and value 100 shows "100%" with the bar half full.
        progressBar.setMaximum(100);

        progressLabel = new UILabel();
    }

    protected void initProgressPanel() {
        progressPanel = new JPanel();
        progressPanel.setBorder(BorderFactory.createMatteBorder(8, 20, 12, 28, Color.WHITE));
        progressPanel.setBackground(Color.WHITE);
        progressPanel.setLayout(new BorderLayout(8, 0));

        progressPanel.add(progressBar, BorderLayout.CENTER);
        progressPanel.add(progressLabel, BorderLayout.EAST);
        progressPanel.setVisible(true);
    }

    protected void doClose() {

        // Both calls go through the overrides below, so the child window is also hidden and
        // disposed.
        setVisible(false);
        dispose();
    }

    protected String closeText() {
        return Toolkit.i18nText("FR-Plugin_Close_Template");
    }


    /**
     * 信息检测
     *
     * @throws Exception 异常
     */
    public void checkValid() throws Exception {

    }

    @Override
    public void setVisible(boolean b) {
        // The child window is switched first, then the overlay, so showing or hiding always acts
        // on both windows.
        centerDialog.setVisible(b);
        super.setVisible(b);
    }

    public void setProgressValue(int value) {
        progressBar.setValue(value);
        // The label text is the raw value plus "%", not a share of the maximum.
        progressLabel.setText(value + "%");
    }

    public void setProgressMaximum(int m) {
        progressBar.setMaximum(m);
    }

    public int getProgressMaximum(){
        return progressBar.getMaximum();
    }


    @Override
    public void dispose() {
        // Disposes the child window before the overlay.
        centerDialog.dispose();
        super.dispose();
    }

    public void updateLoadingText(String text) {
        this.text.setText(text);
    }

    public void updateLoadingText(String text, FRFont fr) {
        // A null font keeps the current title font and changes only the text.
        if (fr != null) {
            this.text.setFont(fr);
        }
        this.text.setText(text);
    }

}
