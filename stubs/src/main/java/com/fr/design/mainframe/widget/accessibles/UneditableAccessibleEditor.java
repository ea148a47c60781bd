/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.widget.accessibles;

import com.fr.design.dialog.DialogActionAdapter;
import com.fr.design.mainframe.widget.wrappers.TreeModelWrapper;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/** A property editor that shows its value as text and edits it in a dialog. */
public abstract class UneditableAccessibleEditor extends JPanel {

    private final TreeModelWrapper wrapper;
    private final JLabel text = new JLabel();
    private Object value;

    public UneditableAccessibleEditor(TreeModelWrapper wrapper) {
        super(new BorderLayout());
        this.wrapper = wrapper;
        add(text, BorderLayout.CENTER);
        JButton edit = new JButton("...");
        edit.addActionListener(e -> showEditorPane(new DialogActionAdapter() {
            @Override
            public void doOk() {
                updateBean();
            }
        }));
        add(edit, BorderLayout.EAST);
    }

    public abstract void showEditorPane(DialogActionAdapter actionAdapter);

    public abstract Object updateBean();

    public abstract void populateBean(Object ob);

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
        text.setText(wrapper == null ? String.valueOf(value) : wrapper.toStringText(value));
    }
}
