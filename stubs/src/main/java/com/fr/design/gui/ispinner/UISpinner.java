/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ispinner;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;
import java.awt.BorderLayout;

/** A number field with up and down arrows, kept between a minimum and a maximum. */
public class UISpinner extends JPanel {

    private final double minValue;
    private final double maxValue;
    private final JSpinner spinner;

    public UISpinner(double minValue, double maxValue, double dierta) {
        this(minValue, maxValue, dierta, minValue);
    }

    public UISpinner(double minValue, double maxValue, double dierta, double defaultValue) {
        super(new BorderLayout());
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.spinner = new JSpinner(new SpinnerNumberModel(clamp(defaultValue), minValue, maxValue, dierta));
        add(spinner, BorderLayout.CENTER);
    }

    private double clamp(double v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    public double getValue() {
        return ((Number) spinner.getValue()).doubleValue();
    }

    public void setValue(double value) {
        spinner.setValue(clamp(value));
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void addChangeListener(ChangeListener listener) {
        spinner.addChangeListener(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        spinner.removeChangeListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        spinner.setEnabled(enabled);
    }
}
