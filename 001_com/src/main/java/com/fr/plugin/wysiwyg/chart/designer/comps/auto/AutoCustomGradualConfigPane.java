/*
 * Auto/custom pane that embeds a GradualIntervalConfigPane trimmed to a stage-count row and a
 * gradient bar. Min/max and color choice are not shown. Its layout puts the label/button row and
 * the config pane in separately, with no shared table. populate and update pass the bean's gradual
 * config object to that pane.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.auto;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomGradualConfig;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.designer.style.axis.component.MinMaxValuePaneWithOutTick;
import com.fr.van.chart.range.component.GradualIntervalConfigPane;
import com.fr.van.chart.range.component.LegendGradientBar;

import java.awt.Component;
import java.awt.Dimension;

/**
 * <pre>
 *     渐变色配置控件, 直接继承框架实现的 {@link GradualIntervalConfigPane}
 * </pre>
 */
public class AutoCustomGradualConfigPane extends AutoCustomPane<AutoCustomGradualConfig, GradualIntervalConfigPane> {

	public AutoCustomGradualConfigPane(String text) {
		super(text);
	}

	@Override
	protected GradualIntervalConfigPane createCustomPane() {
		// The 60-pixel width matches the label width AutoCustomPane uses, so this inner label
		// lines up with the outer one. createCustomPane runs during the base constructor, so the
		// label is a local and not a field.
		final UILabel uiLabel = new UILabel(Toolkit.i18nText("Fine-Design_Chart_Value_Divided_Stage")) {
			public Dimension getPreferredSize() {
				return new Dimension(60, super.getPreferredSize().height);
			}
		};

		// getPaneComponents is overridden to choose which inner controls appear. The stage row
		// pairs the label with the number drag pane, and the bar row has an empty first cell so it
		// sits under the control column.
		return new GradualIntervalConfigPane() {
			@Override
			protected Component[][] getPaneComponents(MinMaxValuePaneWithOutTick minMaxValuePane, ColorSelectBoxWithOutTransparent colorSelectBox, UINumberDragPane numberDragPane, LegendGradientBar legendGradientBar) {
				// 只保留分段数和渐变条, 不显示最值和颜色选择
				return new Component[][]{{uiLabel, (Component) numberDragPane}, {null, legendGradientBar}};
			}
		};
	}

	@Override
	protected void addContentPane(UILabel label, UIButtonGroup<Integer> autoCustom) {
		// Only the label and button group share a gap table here. The config pane is added
		// directly below, in place of the base class's {null, customPane} row.
		this.add(TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{{label, autoCustom}}));

		// The component added is the config pane itself, so the auto/custom toggle shows and hides
		// it as a whole.
		this.add(getCustomPane());
	}

	@Override
	protected void populate(AutoCustomGradualConfig ob) {
		// Loads the stage settings from the bean's gradual config.
		getCustomPane().populate(ob.getGradualConfig());
	}

	@Override
	protected AutoCustomGradualConfig update() {
		AutoCustomGradualConfig config = new AutoCustomGradualConfig();
		// The pane fills the new bean's existing gradual config in place, and that filled bean is
		// returned.
		getCustomPane().update(config.getGradualConfig());
		return config;
	}

}
