/*
 * Number drag pane whose spinner, built in createUISpinner, is a UIDoubleNumberSpinner, so its
 * text field also accepts decimal points.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ispinner.UISpinner;

import java.awt.Dimension;

/**
 * 使用小数输入框的拖动数字控件
 */
public class UIDoubleNumberDragPane extends UINumberDragPane {

	private static final int WIDTH = 50;
	private static final int HEIGHT = 20;
	
	public UIDoubleNumberDragPane(double minValue, double maxValue) {
		super(minValue, maxValue);
	}

	public UIDoubleNumberDragPane(double minValue, double maxValue, double dierta) {
		super(minValue, maxValue, dierta);
	}

	/**
	 * Builds the spinner from the given range and step. The fixed preferred size keeps it 50 wide
	 * and 20 high whatever its content.
	 */
	protected UISpinner createUISpinner(double minValue, double maxValue, double dierta) {
		UISpinner uiSpinner = new UIDoubleNumberSpinner(minValue, maxValue, dierta);
		uiSpinner.setPreferredSize(new Dimension(WIDTH, HEIGHT));
		return uiSpinner;
	}
}
