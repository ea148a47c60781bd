/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.itextfield;


import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes a number only; remembers whether its text was changed by typing.
 */
public class UINumberField extends UITextField {

    private boolean contentChanged;

    public UINumberField() {
        setFieldDocument();
    }

    /** Puts in the document that refuses what cannot be part of a number. */
    public void setFieldDocument() {
        setDocument(new PlainDocument() {
            @Override
            public void insertString(int offset, String text, AttributeSet attributeSet) throws BadLocationException {
                if (text == null) {
                    return;
                }
                String next = getText(0, getLength());
                next = next.substring(0, offset) + text + next.substring(offset);
                if (!next.matches("-?[0-9]*\\.?[0-9]*([eE]-?[0-9]*)?")) {
                    return;
                }
                setisContentChanged(true);
                super.insertString(offset, text, attributeSet);
            }
        });
    }

    public boolean isContentChanged() {
        return contentChanged;
    }

    public void setisContentChanged(boolean contentChanged) {
        this.contentChanged = contentChanged;
    }

    /** The number in the field; 0 when it holds none. */
    public double getValue() {
        try {
            return Double.parseDouble(getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Shows the number, whole numbers without a fraction. */
    public void setValue(double value) {
        setText(value == Math.rint(value) && Math.abs(value) < 1e15 ? String.valueOf((long) value) : String.valueOf(value));
        setisContentChanged(false);
    }
}
