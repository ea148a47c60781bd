/*
 * Modal yes/no prompt that shows a message in a read-only, line-wrapping text area, with OK and
 * cancel buttons whose labels the caller supplies. The showDialog overloads build the dialog and
 * call setVisible, which blocks because the dialog is modal, so isConfirm on the returned dialog
 * already holds the answer. OK sets confirm and disposes; cancel only disposes. The title-bar
 * close button does nothing, so one of the two buttons must end the prompt.
 */
package com.fr.plugin.app.reuse.rightclick.dialog;

import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.gui.itextarea.UITextArea;
import com.fr.design.i18n.Toolkit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * 二次确认弹窗
 */
public class SecondConfirmDialog extends JDialog {

    private String okButtonText;

    private String cancelButtonText;

    /**
     * Stays false unless OK is pressed; cancel leaves it false.
     */
    private boolean confirm = false;

    public SecondConfirmDialog(Window window, String content, String okButtonText, String cancelButtonText) {
        // Without an explicit title the localized confirm-tip title is used.
        this(window, content, Toolkit.i18nText("Fine-Plugin_Reuse_Confirm_Tip_Title"), okButtonText, cancelButtonText);
    }

    public SecondConfirmDialog(Window window, String content, String title, String okButtonText, String cancelButtonText) {
        super(window);
        // Closing from the title bar is ignored, so the answer can only come from the buttons.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // Modality is set here, before any showDialog calls setVisible, so that call blocks until
        // a button disposes the dialog.
        setModal(true);
        this.okButtonText = okButtonText;
        this.cancelButtonText = cancelButtonText;
        // The button label fields are assigned first because initComponents reads them.
        initComponents(content, title);
    }

    private void initComponents(String content, String title) {
        this.setSize(400, 240);
        this.setTitle(title);
        // Comes after setSize so the dialog is centered on its owner using the final 400 by 240
        // size.
        this.setLocationRelativeTo(getOwner());
        this.setResizable(false);

        // 主面板
        JPanel mainPanel = new JPanel(new BorderLayout(10, 10));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // 信息文本区域
        UITextArea messageArea = new UITextArea(content);
        messageArea.setEditable(false);
        messageArea.setLineWrap(true);

        // 滚动面板
        JScrollPane scrollPane = new JScrollPane(messageArea);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        // 按钮面板
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
        UIButton okButton = new UIButton(okButtonText);
        UIButton cancelButton = new UIButton(cancelButtonText);

        okButton.addActionListener(e -> {
            confirm = true;
            dispose();
        });

        cancelButton.addActionListener(e -> dispose());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        buttonPanel.setBackground(Color.WHITE);
        mainPanel.setBackground(Color.WHITE);

        mainPanel.add(scrollPane, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        setContentPane(mainPanel);
    }

    public static SecondConfirmDialog showDialog(Window window, String content) {
        // Uses the localized Confirm and Cancel labels for the two buttons.
        return showDialog(window, content, Toolkit.i18nText("Fine-Design_Basic_Confirm"), Toolkit.i18nText("Fine-Design_Basic_Cancel"));
    }

    public static SecondConfirmDialog showDialog(Window window, String content, String okButtonText, String cancelButtonText) {
        SecondConfirmDialog dialog = new SecondConfirmDialog(window, content, okButtonText, cancelButtonText);
        dialog.setVisible(true);
        return dialog;
    }

    public static SecondConfirmDialog showDialog(Window window, String content, String title, String okButtonText, String cancelButtonText) {
        SecondConfirmDialog dialog = new SecondConfirmDialog(window, content, title, okButtonText, cancelButtonText);
        dialog.setVisible(true);
        return dialog;
    }

    public boolean isConfirm() {
        return confirm;
    }
}
