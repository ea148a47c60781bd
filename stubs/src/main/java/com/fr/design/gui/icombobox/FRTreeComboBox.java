/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.icombobox;


/**
 * A combo box whose popup is a tree: choosing a node shows it (pathToString) in the box.
 */
public class FRTreeComboBox extends UIComboBox {
    protected javax.swing.JTree tree;
    private boolean onlyLeafSelectable = true;
    private final javax.swing.JPopupMenu treePopup = new javax.swing.JPopupMenu();
    private final javax.swing.JScrollPane treeScrollPane;

    public FRTreeComboBox() {
        this(new javax.swing.JTree(), null);
    }

    public FRTreeComboBox(javax.swing.JTree tree, javax.swing.tree.TreeCellRenderer renderer) {
        this.tree = tree;
        if (renderer != null) {
            tree.setCellRenderer(renderer);
        }
        treeScrollPane = new javax.swing.JScrollPane(tree);
        treePopup.add(treeScrollPane);
        tree.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                javax.swing.tree.TreePath path = FRTreeComboBox.this.tree.getPathForLocation(e.getX(), e.getY());
                if (path == null) {
                    return;
                }
                Object node = path.getLastPathComponent();
                boolean selectable = node instanceof javax.swing.tree.DefaultMutableTreeNode
                        && customSelectable((javax.swing.tree.DefaultMutableTreeNode) node)
                        && (!onlyLeafSelectable || ((javax.swing.tree.TreeNode) node).isLeaf());
                if (selectable) {
                    setSelectedItem(path);
                    treePopup.setVisible(false);
                }
            }
        });
        addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                if (isEnabled()) {
                    showTreePopup();
                }
            }
        });
    }

    private void showTreePopup() {
        if (isShowing()) {
            treePopup.show(this, 0, getHeight());
        }
    }

    public void setOnlyLeafSelectable(boolean arg0) {
        this.onlyLeafSelectable = arg0;
    }

    /** The popup size; 0 keeps the box's width. */
    public void setPopSize(int arg0, int arg1) {
        treeScrollPane.setPreferredSize(new java.awt.Dimension(arg0 <= 0 ? Math.max(getPreferredSize().width, 100) : arg0, arg1));
    }

    /** A tree path selects its node and shows its text; anything else is shown as it is. */
    @Override
    public void setSelectedItem(Object anObject) {
        if (anObject instanceof javax.swing.tree.TreePath) {
            javax.swing.tree.TreePath path = (javax.swing.tree.TreePath) anObject;
            tree.setSelectionPath(path);
            getModel().setSelectedItem(pathToString(path));
        } else {
            getModel().setSelectedItem(anObject);
        }
    }

    public void setSelectedItem(String arg0) {
        setSelectedItem((Object) arg0);
    }

    public void setSelectedItem(javax.swing.tree.TreePath arg0) {
        setSelectedItem((Object) arg0);
    }

    /** The text a path is shown as: its last node. */
    protected String pathToString(javax.swing.tree.TreePath path) {
        return path == null ? null : String.valueOf(path.getLastPathComponent());
    }

    /** Whether the node may be chosen; any node by default. */
    protected boolean customSelectable(javax.swing.tree.DefaultMutableTreeNode node) {
        return true;
    }

    /** Called when typed text leads to a path already chosen; nothing by default. */
    protected void dealSamePath(javax.swing.tree.TreePath parent, javax.swing.tree.TreeNode node,
                                com.fr.design.gui.itextfield.UITextField textField) {
    }
}
