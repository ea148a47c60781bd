/*
 * Spinner whose number field refuses any typed or pasted text that does not match matchRegex, and
 * beeps instead. initNumberField builds a UINumberField whose setFieldDocument installs a
 * NumberDocument, and that document's insertString tests each inserted chunk against the pattern.
 * Subclasses override matchRegex to widen the accepted characters. The three-argument constructor
 * starts at minValue.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps;

import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.gui.itextfield.UINumberField;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 只允许输入匹配 {@link #matchRegex()} 内容的数字输入框
 */
public class UIIntervalSpinner extends UISpinner {


	public UIIntervalSpinner(double minValue, double maxValue, double dierta) {
		// The default value is the minimum, so a spinner built with the range 0 to 10 starts at 0.
		this(minValue, maxValue, dierta, minValue);
	}

	/**
	 * 数字间隔输入框
	 *
	 * @param minValue     最小值
	 * @param maxValue     最大值
	 * @param dierta       微调阈值
	 * @param defaultValue 默认值
	 */
	public UIIntervalSpinner(double minValue, double maxValue, double dierta, double defaultValue) {
		super(minValue, maxValue, dierta, defaultValue);
		// Stores the default in the inherited value field once the superclass is built.
		this.value = defaultValue;

	}

	/**
	 * Only digits are allowed. The pattern must match the whole inserted chunk, so pasting "12a"
	 * inserts nothing, and an empty chunk is also refused.
	 */
	protected String matchRegex() {
		return "^[0-9]+$";
	}

	@Override
	protected UINumberField initNumberField() {
		UINumberField numberField = new UINumberField() {


			@Override
			public void setFieldDocument() {
				setDocument(new NumberDocument());
			}

			/**
			 * 不匹配时拒绝输入并提示的Document
			 */
			class NumberDocument extends PlainDocument {
				@Override
				public void insertString(int i, String s, AttributeSet attributeSet) throws BadLocationException {
					// A rejected chunk returns before the content-changed flag is set, so the
					// field is only marked edited by accepted input.
					if (!s.matches(matchRegex())) {
						Toolkit.getDefaultToolkit().beep();
						return;
					}
					setisContentChanged(true);
					super.insertString(i, s, attributeSet);
				}
			}
		};
		return numberField;
	}
}
