/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.present.dict;

import com.fr.data.Dictionary;
import com.fr.design.beans.BasicBeanPane;

import javax.swing.JLabel;
import java.awt.BorderLayout;

/** Edits a data dictionary (the value-to-text mapping of a widget). */
public class DictionaryPane extends BasicBeanPane<Dictionary> {

    private Dictionary dictionary;
    private final JLabel label = new JLabel();

    public DictionaryPane() {
        setLayout(new BorderLayout());
        add(label, BorderLayout.CENTER);
    }

    @Override
    public void populateBean(Dictionary ob) {
        this.dictionary = ob;
        label.setText(ob == null ? "" : ob.getClass().getSimpleName());
    }

    @Override
    public Dictionary updateBean() {
        return dictionary;
    }

    @Override
    protected String title4PopupWindow() {
        return "Dictionary";
    }
}
