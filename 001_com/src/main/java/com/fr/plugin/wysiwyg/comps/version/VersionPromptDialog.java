/*
 * Shows a modal warning dialog over the designer frame with a fixed localized title, the given tip
 * rendered as HTML, and one confirm button whose only action is to dispose the dialog. All layout
 * happens in the constructor. initPos sets the position before the size is applied, using the same
 * WIDTH and HEIGHT constants.
 */
package com.fr.plugin.wysiwyg.comps.version;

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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class VersionPromptDialog extends UIDialog {
    private static final int WIDTH = 400;
    private static final int HEIGHT = 140;
    private static final Icon WARNING_ICON = BaseUtils.readIcon("com/fr/plugin/wysiwyg/designer/icon/warning.png");

    public VersionPromptDialog(String tip) {
        super(DesignerContext.getDesignerFrame());
        this.setLocationRelativeTo(DesignerContext.getDesignerFrame());
        Container container = this.getContentPane();
        this.setModal(true);
        this.initPos();
        this.setTitle(Toolkit.i18nText("FR-Plugin_Version_Prompt_Title"));
        JPanel jPanel = new JPanel();
        jPanel.setLayout(FRGUIPaneFactory.createBorderLayout());
        jPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 10));
        UILabel uiLabel = new UILabel(WARNING_ICON);
        uiLabel.setBorder(BorderFactory.createEmptyBorder(0, 13, 0, 17));
        uiLabel.setVerticalAlignment(SwingConstants.CENTER);
        uiLabel.setFont(FRFont.getInstance().applySize(14));
        JPanel center = FRGUIPaneFactory.createBorderLayout_S_Pane();
        center.add(uiLabel, BorderLayout.WEST);
        // Wrapping the tip in <html> makes the label render it as markup. Newlines are not
        // converted here, so line breaks must arrive as <br/> tags.
        center.add(new UILabel("<html>" + tip + "</html>"), BorderLayout.CENTER);
        jPanel.add(center, BorderLayout.CENTER);
        UIButton uiButton = new UIButton(Toolkit.i18nText("FR-Plugin_Version_Prompt_Confirm_Text"));
        // Confirm only closes the dialog and records no result, so callers learn only that it was
        // dismissed.
        uiButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                VersionPromptDialog.this.dispose();
            }
        });
        uiButton.setForeground(Color.WHITE);
        uiButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 9, 11));
        uiButton.setUI(new UIButtonUI() {
            @Override
            protected void doExtraPainting(UIButton b, Graphics2D g2d, int w, int h, String selectedRoles) {
                GUIPaintUtils.fillPressed(g2d, 0, 0, w, h, b.isRoundBorder(), b.getRectDirection(), b.isDoneAuthorityEdited(selectedRoles), Color.decode("#4356FF"));
            }
        });
        uiButton.setBackground(Color.BLUE);
        // Putting the button at EAST of a border layout keeps it right-aligned at its preferred
        // size.
        JPanel southPane = FRGUIPaneFactory.createBorderLayout_S_Pane();
        southPane.add(uiButton, BorderLayout.EAST);

        jPanel.add(southPane, BorderLayout.SOUTH);
        container.add(jPanel, BorderLayout.CENTER);
        this.setSize(WIDTH, HEIGHT);
    }

    /**
     * Centres on the designer frame rather than on the screen: a frame at (100, 50) sized 1200x800
     * gives (100 + (1200 - 400)/2, 50 + (800 - 140)/2) = (500, 380).
     */
    private void initPos() {
        Rectangle rectangle = DesignerContext.getDesignerFrame().getBounds();
        Dimension screenSize = rectangle.getSize();
        this.setLocation(rectangle.x + (screenSize.width - WIDTH)/2, rectangle.y + (screenSize.height - HEIGHT)/2);
    }

    @Override
    public void dispose() {
        // Hides the window before UIDialog's own disposal.
        this.setVisible(false);
        super.dispose();
    }


    /**
     * There is nothing to check, so validation always passes.
     */
    @Override
    public void checkValid() throws Exception {

    }

}
