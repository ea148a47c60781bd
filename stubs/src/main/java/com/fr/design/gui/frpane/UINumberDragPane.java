/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.frpane;

import com.fr.design.gui.ispinner.UISpinner;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeListener;
import java.awt.BorderLayout;

/** A number between a minimum and a maximum, set by a slider or typed into a spinner. */
public class UINumberDragPane extends JPanel {

    private final UISpinner spinner;
    private final JSlider slider;
    private final double min;
    private final double max;

    public UINumberDragPane() {
        this(0, 100);
    }

    public UINumberDragPane(double min, double max) {
        this(min, max, 1);
    }

    public UINumberDragPane(double min, double max, double step) {
        this.min = min;
        this.max = max;
        spinner = createUISpinner(min, max, step);
        slider = new JSlider((int) Math.floor(min), (int) Math.ceil(max), (int) Math.floor(min));
        slider.addChangeListener(e -> {
            if (slider.getValueIsAdjusting()) {
                spinner.setValue(slider.getValue());
            }
        });
        spinner.addChangeListener(e -> slider.setValue((int) Math.round(updateBean())));
        setLayout(new BorderLayout(4, 0));
        add(slider, BorderLayout.CENTER);
        add(spinner, BorderLayout.EAST);
    }

    public UINumberDragPane(int min, int max) {
        this((double) min, (double) max);
    }

    public UINumberDragPane(int min, double max) {
        this((double) min, max);
    }

    public UINumberDragPane(int min, int max, int step) {
        this((double) min, (double) max, (double) step);
    }

    /** Makes the number field; subclasses may give one that takes other input. */
    protected UISpinner createUISpinner(double minValue, double maxValue, double dierta) {
        return new UISpinner(minValue, maxValue, dierta);
    }

    /** Shows a value; one outside the range is moved to the nearest end. */
    public void populateBean(double value) {
        spinner.setValue(Math.max(min, Math.min(max, value)));
    }

    public Double updateBean() {
        return spinner.getValue();
    }

    public void addChangeListener(ChangeListener listener) {
        spinner.addChangeListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        spinner.setEnabled(enabled);
        slider.setEnabled(enabled);
    }
}
