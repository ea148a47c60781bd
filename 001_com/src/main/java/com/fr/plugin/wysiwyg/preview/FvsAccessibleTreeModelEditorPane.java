/*
 * Wraps a TreeSettingPane as a non-editable accessible editor for tree model values. populateBean
 * stores the incoming value and fills the pane from it; updateBean reads the node attributes back
 * from the pane, keeps them as the editor value and returns them.
 */
package com.fr.plugin.wysiwyg.preview;

import com.fr.design.dialog.BasicDialog;
import com.fr.design.dialog.DialogActionAdapter;
import com.fr.design.gui.frpane.TreeSettingPane;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.widget.accessibles.UneditableAccessibleEditor;
import com.fr.design.mainframe.widget.wrappers.TreeModelWrapper;

public class FvsAccessibleTreeModelEditorPane extends UneditableAccessibleEditor{

    private TreeSettingPane treeSettingPane = new TreeSettingPane();


    public FvsAccessibleTreeModelEditorPane(){
        super(new TreeModelWrapper());
    }

    @Override
    public void showEditorPane(DialogActionAdapter actionAdapter) {
        // The pane builds its dialog on the designer frame. The adapter passes the dialog's button
        // actions back to the caller.
        BasicDialog dialog = treeSettingPane.showWindow(DesignerContext.getDesignerFrame(), actionAdapter);
        dialog.setVisible(true);
    }

    @Override
    public Object updateBean() {
       Object o =treeSettingPane.updateTreeNodeAttrs();
       setValue(o);
       return o;
    }

    @Override
    public void populateBean(Object ob) {
        setValue(ob);
        treeSettingPane.populate(ob);
    }

}
