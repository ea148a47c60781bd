package com.fr.plugin.wysiwyg.chart.designer.comps;

/**
 * 允许输入小数的数字间隔输入框
 */
public class UIDoubleNumberSpinner extends UIIntervalSpinner {



	/**
	 * Matches the three-argument parent, whose starting value is minValue.
	 */
	public UIDoubleNumberSpinner(double minValue, double maxValue, double dierta) {
		super(minValue, maxValue, dierta);
	}
	/**
	 * 数字间隔输入框
	 *
	 * @param minValue     最小值
	 * @param maxValue     最大值
	 * @param dierta       微调阈值
	 * @param defaultValue 默认值
	 */
	public UIDoubleNumberSpinner(double minValue, double maxValue, double dierta, double defaultValue) {
		super(minValue, maxValue, dierta, defaultValue);
	}

	/**
	 * Widens the parent's digits-only rule to digits and dots. The check runs on each inserted
	 * chunk, not the whole text, so "1.2.3" still gets through.
	 */
	@Override
	protected String matchRegex() {
		return "^[0-9.]+$";
	}
}
