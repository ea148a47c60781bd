/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.parameter;

import com.fr.base.Parameter;
import com.fr.design.dialog.BasicPane;
import com.fr.stable.Nameable;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

/** Edits a list of parameters. */
public class ParameterArrayPane extends BasicPane {

    private final DefaultListModel<Nameable> model = new DefaultListModel<>();

    public ParameterArrayPane() {
        setLayout(new BorderLayout());
        add(new JScrollPane(new JList<>(model)), BorderLayout.CENTER);
    }

    public void populate(Nameable[] nameables) {
        model.clear();
        if (nameables != null) {
            for (Nameable n : nameables) {
                model.addElement(n);
            }
        }
    }

    public void addParameter(Parameter parameter) {
        model.addElement(parameter);
    }

    public void removeParameter(String name) {
        for (int i = model.size() - 1; i >= 0; i--) {
            if (name != null && name.equals(model.get(i).getName())) {
                model.remove(i);
            }
        }
    }

    public Parameter[] updateParameters() {
        List<Parameter> list = new ArrayList<>();
        for (int i = 0; i < model.size(); i++) {
            if (model.get(i) instanceof Parameter) {
                list.add((Parameter) model.get(i));
            }
        }
        return list.toArray(new Parameter[0]);
    }

    @Override
    protected String title4PopupWindow() {
        return "Parameters";
    }
}
