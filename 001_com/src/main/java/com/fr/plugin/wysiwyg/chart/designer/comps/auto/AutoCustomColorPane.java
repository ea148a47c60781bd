/*
 * Auto/custom pane whose custom part is a ColorBackgroundQuickPane embedded in the pane, with no
 * separate popup window. populate copies the bean's color into it, and update builds a new
 * AutoCustomColor from it.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.auto;

import com.fr.design.mainframe.backgroundpane.ColorBackgroundQuickPane;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomColor;

/**
 * 支持内部选择颜色的控件
 * <br>
 * 也就是本身控件没有单独的弹出颜色选择窗口
 */
public class AutoCustomColorPane extends AutoCustomPane<AutoCustomColor, ColorBackgroundQuickPane> {

	public AutoCustomColorPane(String text) {
		super(text);
	}

	/**
	 * 创建内部的自定义控件
	 *
	 * @return
	 */
	@Override
	protected ColorBackgroundQuickPane createCustomPane() {
		return new ColorBackgroundQuickPane();
	}

	/**
	 * 填充数据
	 *
	 * @param ob
	 */
	@Override
	protected void populate(AutoCustomColor ob) {
		getCustomPane().populateColor(ob.getColor());
	}

	/**
	 * 更新数据
	 *
	 * @return
	 */
	@Override
	protected AutoCustomColor update() {
		// The auto flag is not set here, because AutoCustomPane.updateBean stamps it from the
		// button group.
		AutoCustomColor color = new AutoCustomColor();
		color.setColor(getCustomPane().updateColor());
		return color;
	}
}
