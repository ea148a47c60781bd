/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ispinner;

import com.fr.design.gui.itextfield.UINumberField;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * A number field with up and down arrows (a step of dierta), kept between a minimum and a maximum;
 * typed text counts on Enter or when the field loses focus.
 */
public class UISpinner extends JPanel implements com.fr.design.event.UIObserver {

    private final double minValue;
    private final double maxValue;
    private final double dierta;
    /** The value held; subclasses may set it directly. */
    protected double value;
    private final UINumberField textField;
    private final JButton upButton = new JButton("\u25B2");
    private final JButton downButton = new JButton("\u25BC");
    private com.fr.design.event.UIObserverListener uiObserverListener;

    public UISpinner(double minValue, double maxValue, double dierta) {
        this(minValue, maxValue, dierta, minValue);
    }

    public UISpinner(double minValue, double maxValue, double dierta, double defaultValue) {
        super(new BorderLayout());
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.dierta = dierta;
        this.value = clamp(defaultValue);
        this.textField = initNumberField();
        textField.setValue(value);
        textField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                takeTypedValue();
            }
        });
        textField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                takeTypedValue();
            }
        });
        upButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setValue(getValue() + UISpinner.this.dierta);
            }
        });
        downButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setValue(getValue() - UISpinner.this.dierta);
            }
        });
        JPanel arrows = new JPanel(new GridLayout(2, 1));
        arrows.add(upButton);
        arrows.add(downButton);
        add(textField, BorderLayout.CENTER);
        add(arrows, BorderLayout.EAST);
    }

    /** Makes the text field (its changes reach the observer as the spinner's); subclasses may give one that takes other input. */
    protected UINumberField initNumberField() {
        return new UINumberField() {
            @Override
            public boolean shouldResponseChangeListener() {
                return false;
            }
        };
    }

    public UINumberField getTextField() {
        return textField;
    }

    private void takeTypedValue() {
        if (textField.isContentChanged()) {
            setValue(textField.getValue());
        }
    }

    private double clamp(double v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    public double getValue() {
        return value;
    }

    /** Sets the value (kept within the bounds); change listeners hear of a change. */
    public void setValue(double value) {
        double old = this.value;
        this.value = clamp(value);
        textField.setValue(this.value);
        if (old != this.value) {
            ChangeEvent event = new ChangeEvent(this);
            for (ChangeListener listener : listenerList.getListeners(ChangeListener.class)) {
                listener.stateChanged(event);
            }
            if (uiObserverListener != null) {
                uiObserverListener.doChange();
            }
        }
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    @Override
    public void registerChangeListener(com.fr.design.event.UIObserverListener listener) {
        this.uiObserverListener = listener;
    }

    @Override
    public boolean shouldResponseChangeListener() {
        return true;
    }

    public void addChangeListener(ChangeListener listener) {
        listenerList.add(ChangeListener.class, listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listenerList.remove(ChangeListener.class, listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        upButton.setEnabled(enabled);
        downButton.setEnabled(enabled);
    }
}
