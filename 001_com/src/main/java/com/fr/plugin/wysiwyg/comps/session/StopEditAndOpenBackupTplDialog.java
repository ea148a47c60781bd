/*
 * Shows a modal warning dialog with an icon, a multi-line message and one button that disposes the
 * dialog and then, later on the event thread, calls saveAsDirectly on the current JDuchamp. The
 * one-argument constructor and the build factory only pick the title, message and button text; the
 * four-argument constructor does all the layout. Closing the window from its frame runs the
 * whenClose hook instead, which is empty here. The button path never calls whenClose.
 */
package com.fr.plugin.wysiwyg.comps.session;

import com.fr.base.BaseUtils;
import com.fr.design.dialog.UIDialog;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.gui.ibutton.UIButtonUI;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.FRGUIPaneFactory;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.utils.gui.GUIPaintUtils;
import com.fr.general.FRFont;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.report.JDuchamp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class StopEditAndOpenBackupTplDialog extends UIDialog {
    private static final int WIDTH = 400;
    private static final int HEIGHT = 180;
    private static final Icon WARNING_ICON = BaseUtils.readIcon("com/fr/plugin/wysiwyg/designer/icon/warning.png");

    public StopEditAndOpenBackupTplDialog(String reason) {
        // The reason is passed as an argument to the localized tip text, and the dialog is
        // parented to the designer frame.
        this(DesignerContext.getDesignerFrame(), Toolkit.i18nText("FR-Plugin_Duchamp_Session_Invalid"), Toolkit.i18nText("FR-Plugin_Duchamp_Session_Invalid_Tip", reason), Toolkit.i18nText("FR-Plugin_Duchamp_Backup"));
    }

    /**
     * stopDialog 参数写死
     */
    public static StopEditAndOpenBackupTplDialog build(String startTip) {
        // Unlike the reason constructor, the tip here is plain concatenation: startTip comes first
        // and the fixed localized ending follows it. The title comes from the engine's locale
        // provider.
        return new StopEditAndOpenBackupTplDialog(DesignerContext.getDesignerFrame(), InterProviderFactory.getProvider().getLocText("Fine-Engine_Error"), startTip + Toolkit.i18nText("FR-Plugin_Duchamp_Stop_Edit_And_Open_Backup_TPL_End_Top"), Toolkit.i18nText("FR-Plugin_Duchamp_Backup"));
    }

    public StopEditAndOpenBackupTplDialog(Frame parent, String title, String tip, String backupBtnText) {
        super(parent);
        this.setLocationRelativeTo(parent);
        Container container = this.getContentPane();
        this.setModal(true);
        this.initPos(parent);
        this.setTitle(title);
        JPanel jPanel = new JPanel();
        jPanel.setLayout(FRGUIPaneFactory.createBorderLayout());
        jPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 10));
        UILabel uiLabel = new UILabel(WARNING_ICON);
        uiLabel.setBorder(BorderFactory.createEmptyBorder(0, 13, 0, 17));
        uiLabel.setVerticalAlignment(SwingConstants.CENTER);
        uiLabel.setFont(FRFont.getInstance().applySize(14));
        JPanel center = FRGUIPaneFactory.createBorderLayout_S_Pane();
        center.add(uiLabel, BorderLayout.WEST);
        center.add(new UILabel(this.buildTip(tip)), BorderLayout.CENTER);
        jPanel.add(center, BorderLayout.CENTER);
        JPanel southPane = FRGUIPaneFactory.createRightFlowInnerContainer_S_Pane();
        // Disposing first means the dialog is already gone when the deferred save runs.
        this.addButton(southPane, backupBtnText, e -> {
            this.dispose();
            backupAndCloseCurrTpl();
        });

        jPanel.add(southPane, BorderLayout.SOUTH);
        container.add(jPanel, BorderLayout.CENTER);
        this.setSize(WIDTH, HEIGHT);
        // DO_NOTHING_ON_CLOSE hands the frame's close button to the listener below, so a close
        // always runs dispose and then whenClose.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                StopEditAndOpenBackupTplDialog.this.dispose();
                StopEditAndOpenBackupTplDialog.this.whenClose();
            }
        });

    }

    private String buildTip(String tip) {
        // Swing labels render HTML, where raw newlines are only whitespace, so each newline
        // becomes a line break: "a\nb" yields "<html>a<br/>b</html>". Any markup already in the
        // tip is rendered as markup.
        tip = tip.replace("\n", "<br/>");
        return "<html>" + tip + "</html>";
    }

    /**
     * This hook runs after a window close disposes the dialog. It is protected so that subclasses
     * can add their own reaction.
     */
    protected void whenClose() {

    }

    protected void backupAndCloseCurrTpl() {
        // invokeLater defers the save until the current event, including the button handler, has
        // finished. The current JDuchamp is looked up at that moment, not when the dialog was
        // built.
        SwingUtilities.invokeLater(() -> {
            JDuchamp currentJDuchamp = DesignerUtils.getCurrentJDuchamp();
            currentJDuchamp.saveAsDirectly();
        });
    }

    /**
     * Centres the dialog on the parent's bounds using the fixed WIDTH and HEIGHT, because the real
     * size is set later: a frame at (100, 50) sized 1200x800 gives (100 + 800/2, 50 + 620/2) =
     * (500, 360).
     */
    private void initPos(Frame parent) {
        Rectangle rectangle = parent.getBounds();
        Dimension screenSize = rectangle.getSize();
        this.setLocation(rectangle.x + (screenSize.width - WIDTH)/2, rectangle.y + (screenSize.height - HEIGHT)/2);
    }

    @Override
    public void dispose() {
        this.setVisible(false);
        super.dispose();
    }


    /**
     * There is nothing to validate, so this never throws.
     */
    @Override
    public void checkValid() throws Exception {

    }

    private void addButton(JPanel southPane, String text, final ActionListener actionListener) {
        UIButton uiButton = new UIButton(text);
        uiButton.addActionListener(actionListener);
        uiButton.setForeground(Color.WHITE);
        uiButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 9, 11));
        uiButton.setUI(new UIButtonUI() {
            @Override
            protected void doExtraPainting(UIButton b, Graphics2D g2d, int w, int h, String selectedRoles) {
                GUIPaintUtils.fillPressed(g2d, 0, 0, w, h, b.isRoundBorder(), b.getRectDirection(), b.isDoneAuthorityEdited(selectedRoles), Color.decode("#4356FF"));
            }
        });
        uiButton.setBackground(Color.BLUE);
        southPane.add(uiButton);
    }

}
