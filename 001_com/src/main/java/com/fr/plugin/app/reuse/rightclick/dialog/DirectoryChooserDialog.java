/*
 * Modal picker for a target directory in the designer's template tree. The constructor embeds the
 * shared template tree pane under a search pane and then shows itself. Because the dialog is
 * modal, the constructor returns only after the dialog is disposed, so callers read isConfirm and
 * getSelectedFileNode right after construction. Confirm runs accessCheck, which resolves the
 * target through getTargetFileNode, and only if the check passes does it store that node and set
 * confirm. Cancel, confirm and the window close button all end in dispose, which also takes the
 * shared tree out of search mode.
 */
package com.fr.plugin.app.reuse.rightclick.dialog;

import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.design.dialog.FineJOptionPane;
import com.fr.design.file.TemplateDirTreePane;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.gui.itree.filetree.TemplateDirTree;
import com.fr.design.gui.itree.refreshabletree.ExpandMutableTreeNode;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.manager.search.TemplateDirTreeSearchManager;
import com.fr.design.mainframe.manager.search.searcher.control.pane.TemplateDirTreeSearchPane;
import com.fr.design.utils.gui.GUICoreUtils;
import com.fr.file.filetree.FileNode;
import com.fr.report.DesignAuthority;
import com.fr.stable.StringUtils;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;
import com.fr.workspace.server.authority.AuthorityOperator;
import com.fr.workspace.server.authority.decision.DecisionOperator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.jetbrains.annotations.Nullable;

public class DirectoryChooserDialog extends JDialog {

    /**
     * Card name under which the tree pane is added and shown; the card layout only ever holds this
     * one card.
     */
    private static final String DIR = "dir";

    private TemplateDirTreeSearchPane searchPane;

    private TemplateDirTreePane dirTreePane;
    /**
     * 确定按钮
     */
    private UIButton confirmButton;

    /**
     * Null until a confirm passes accessCheck; it stays null after cancel or after closing the
     * window.
     */
    private FileNode selectedFileNode;
    /**
     * Set true only by the confirm button, and only after accessCheck succeeds.
     */
    private boolean confirm = false;

    public DirectoryChooserDialog() {
        // Modal, with the designer frame as owner, so the setVisible call at the end of the
        // constructor blocks until the dialog is disposed.
        super(DesignerContext.getDesignerFrame(), true);
        setLayout(new BorderLayout());

        searchPane = new TemplateDirTreeSearchPane();
        add(searchPane, BorderLayout.NORTH);

        CardLayout card;
        final JPanel cardPane = new JPanel(card = new CardLayout());
        // The tree pane is a shared instance; adding it here moves it into this dialog, because a
        // Swing component can have only one parent.
        cardPane.add(TemplateDirTreePane.getInstance(), DIR);
        dirTreePane = TemplateDirTreePane.getInstance();
        card.show(cardPane, DIR);
        add(cardPane, BorderLayout.CENTER);
        cardPane.setBorder(BorderFactory.createEmptyBorder(10, 15, 0, 10));

        dirTreePane.refresh();

        confirmButton = new UIButton(Toolkit.i18nText("Fine-Design_Basic_Confirm"));
        confirmButton.setPreferredSize(new Dimension(60, 25));
        confirmButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (accessCheck()) {
                    // Resolved again through the same logic accessCheck used; with nothing
                    // selected this yields the fallback directory rather than null.
                    selectedFileNode = getTargetFileNode();
                    confirm = true;
                    DirectoryChooserDialog.this.dispose();
                }
            }
        });
        confirmButton.setEnabled(true);

        UIButton cancelButton = new UIButton(Toolkit.i18nText("Fine-Design_Basic_Cancel"));
        cancelButton.setPreferredSize(new Dimension(60, 25));

        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DirectoryChooserDialog.this.dispose();
            }
        });

        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 10));
        bottomPanel.add(confirmButton);
        bottomPanel.add(cancelButton);

        add(bottomPanel, BorderLayout.SOUTH);

        this.setSize(new Dimension(600, 400));
        this.setTitle(Toolkit.i18nText("Fine-Plugin_Reuse_Dir_Chooser_Title"));
        this.setResizable(false);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        GUICoreUtils.centerWindow(this);
        // Must stay last: the modal setVisible blocks until dispose, so all components and
        // listeners have to be set up before it.
        this.setVisible(true);

    }






    /**
     * Fails and shows a permission warning in two cases: a node is selected but the tree pane
     * reports no access to it, or no target can be resolved at all, for example an empty tree or a
     * non-root user whose first authority lists no suffix-less path.
     */
    private boolean accessCheck() {
        boolean selectButNoAccess = getDirTree().getSelectionCount() != 0 && !TemplateDirTreePane.getInstance().selectedAccess();

        if (selectButNoAccess || getTargetFileNode() == null) {
            //权限若是有限或无可用目录，提示
            FineJOptionPane.showMessageDialog(this,
                    Toolkit.i18nText("Fine-Design_Basic_Template_Permission_Denied"),
                    Toolkit.i18nText("Fine-Design_Basic_Alert"),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    @Nullable
    private FileNode getTargetFileNode() {
        // An explicit selection always wins over the fallbacks below.
        FileNode fileNode = getDirTree().getSelectedFileNode();
        if (null != fileNode) {
            return fileNode;
        }

        // 未选中任何节点时，返回根目录或有权限的首个目录
        ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) getDirTree().getModel().getRoot();
        // An empty tree gives null, which accessCheck turns into the warning.
        if (rootTreeNode.getChildCount() == 0) {
            return null;
        }

        Workspace workspace = WorkContext.getCurrent();
        // In a root workspace the default is the user object of the tree's root node.
        if (workspace.isRoot()) {
            return (FileNode) rootTreeNode.getUserObject();
        }

        DecisionOperator decisionOperator = workspace.get(DecisionOperator.class);
        // Other users are looked up by the connection's user name to get the id used for their
        // authorities.
        String userId = decisionOperator.getUserIdByName(workspace.getConnection().getUserName());
        AuthorityOperator authorityOperator = workspace.get(AuthorityOperator.class);

        DesignAuthority[] authorities = authorityOperator.getAuthorities(userId);
        if (null == authorities || authorities.length <= 0) {
            // No authorities means no usable directory, so null.
            return null;
        }

        // Only the first authority's items are scanned; the first path for which getSuffix returns
        // an empty string is taken as the directory.
        String dirPath = Arrays.stream(authorities[0].getItems()).map(DesignAuthority.Item::getPath)
                .filter(s -> StringUtils.isEmpty(ReuseFileUtils.getSuffix(s))).findFirst().orElse(null);
        return dirPath == null ? null : new FileNode(dirPath, true);
    }

    @Override
    public void dispose() {
        // The tree is shared with the rest of the designer, so search mode is left before closing
        // rather than staying active after this dialog.
        TemplateDirTreeSearchManager.getInstance().outOfSearchMode();
        super.dispose();
    }

    private TemplateDirTree getDirTree() {
        return TemplateDirTreePane.getInstance().getTemplateDirTree();
    }

    @Nullable
    public FileNode getSelectedFileNode() {
        return selectedFileNode;
    }

    public boolean isConfirm() {
        return confirm;
    }
}
