/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.parameter;

import com.fr.base.Parameter;
import com.fr.design.dialog.BasicPane;

import javax.swing.JLabel;
import javax.swing.JTextField;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

/** Asks for the values of parameters: one text field per parameter, filled with its current value. */
public class ParameterInputPane extends BasicPane {

    private final Map<String, JTextField> fields = new LinkedHashMap<>();

    public ParameterInputPane(Parameter[] parameters) {
        int n = parameters == null ? 0 : parameters.length;
        setLayout(new GridLayout(Math.max(1, n), 2, 4, 4));
        for (int i = 0; i < n; i++) {
            Parameter p = parameters[i];
            JTextField field = new JTextField(p.getValue() == null ? "" : String.valueOf(p.getValue()));
            fields.put(p.getName(), field);
            add(new JLabel(p.getName()));
            add(field);
        }
    }

    /** The values entered, by parameter name. */
    public Map<String, Object> update() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JTextField> e : fields.entrySet()) {
            map.put(e.getKey(), e.getValue().getText());
        }
        return map;
    }

    /** Sets the value shown for a parameter. */
    public void setValue(String name, String value) {
        JTextField field = fields.get(name);
        if (field != null) {
            field.setText(value);
        }
    }

    @Override
    protected String title4PopupWindow() {
        return "Parameters";
    }
}
