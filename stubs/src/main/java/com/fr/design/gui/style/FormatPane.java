/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.style;

import com.fr.design.layout.TableLayout;
import com.fr.design.layout.TableLayoutHelper;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

/**
 * A value format: a type (none, number, percent, date) and its pattern. The rows are laid out from
 * {@link #getComponent}, which subclasses change.
 */
public class FormatPane extends JPanel {
    private static final String[] TYPES = {"None", "Number", "Percent", "Date"};
    private static final String[] DEFAULT_PATTERNS = {"", "#,##0.00", "#0.00%", "yyyy-MM-dd"};

    private final JComboBox typeComboBox = new JComboBox(TYPES);
    private final JTextField patternField = new JTextField(12);

    public FormatPane() {
        JPanel fontPane = new JPanel(new BorderLayout());
        JPanel typePane = new JPanel(new BorderLayout());
        typePane.add(typeComboBox, BorderLayout.CENTER);
        JPanel centerPane = new JPanel(new BorderLayout());
        centerPane.add(patternField, BorderLayout.CENTER);
        typeComboBox.addActionListener(e -> {
            int index = typeComboBox.getSelectedIndex();
            patternField.setText(index < 0 ? "" : DEFAULT_PATTERNS[index]);
            patternField.setEnabled(index > 0);
        });
        patternField.setEnabled(false);
        Component[][] components = getComponent(fontPane, centerPane, typePane);
        int columns = 0;
        for (Component[] row : components) {
            columns = Math.max(columns, row == null ? 0 : row.length);
        }
        double[] rowSize = new double[components.length];
        java.util.Arrays.fill(rowSize, TableLayout.PREFERRED);
        double[] columnSize = new double[columns];
        java.util.Arrays.fill(columnSize, TableLayout.FILL);
        setLayout(new BorderLayout());
        add(TableLayoutHelper.createGapTableLayoutPane(components, rowSize, columnSize, 4, 6), BorderLayout.CENTER);
    }

    protected Component[][] getComponent(JPanel fontPane, JPanel centerPane, JPanel typePane) {
        return new Component[][]{
                new Component[]{new JLabel("Type"), typePane},
                new Component[]{null, centerPane},
                new Component[]{null, fontPane}
        };
    }

    /** Shows a format: its type and its pattern; null shows "None". */
    public void populateBean(Format format) {
        if (format instanceof DecimalFormat) {
            String pattern = ((DecimalFormat) format).toPattern();
            typeComboBox.setSelectedIndex(pattern.contains("%") ? 2 : 1);
            patternField.setText(pattern);
        } else if (format instanceof SimpleDateFormat) {
            typeComboBox.setSelectedIndex(3);
            patternField.setText(((SimpleDateFormat) format).toPattern());
        } else {
            typeComboBox.setSelectedIndex(0);
        }
    }

    /** The format chosen; null for "None" or an empty pattern. */
    public Format update() {
        int index = typeComboBox.getSelectedIndex();
        String pattern = patternField.getText();
        if (index <= 0 || pattern == null || pattern.trim().isEmpty()) {
            return null;
        }
        return index == 3 ? new SimpleDateFormat(pattern) : new DecimalFormat(pattern);
    }
}
