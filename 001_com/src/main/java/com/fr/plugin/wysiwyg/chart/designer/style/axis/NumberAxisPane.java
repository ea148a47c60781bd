/*
 * Turns the category axis editor into a value axis editor by inserting a value-definition section,
 * with minimum, maximum and split-number inputs, between the label and line sections. Loading and
 * saving run the parent's steps first and then handle the three extra inputs. Saving also relabels
 * the axis as a value axis.
 */
package com.fr.plugin.wysiwyg.chart.designer.style.axis;

import com.fr.design.i18n.Toolkit;
import com.fr.plugin.chart.type.AxisType;
import com.fr.plugin.wysiwyg.chart.attr.EAxis;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomNumberPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class NumberAxisPane extends StringAxisPane {

	/**
	 * Assigned in createMinMaxPane, which runs from the parent constructor through components().
	 * These fields must stay without initializers: an initializer would run afterwards and reset
	 * them to null.
	 */
	private AutoCustomNumberPane min;
	private AutoCustomNumberPane max;
	private AutoCustomNumberPane split;

	@Override
	protected Component[][] components() {
		return new Component[][] { 
			{ createTitlePane(), null },
			{ createLabelPane(), null },
			{ createMinMaxPane(), null },
			{ createLinePane(), null },
			{ createFormatPane(), null }
		};
	}

	private JPanel createMinMaxPane() {
		this.min = new AutoCustomNumberPane(Toolkit.i18nText("Fine-Design_Chart_Min_Value"));
		this.max = new AutoCustomNumberPane(Toolkit.i18nText("Fine-Design_Chart_Max_Value"));
		this.split = new AutoCustomNumberPane(Toolkit.i18nText("FR-Plugin_Design_Split_Number"));

		JPanel content = new JPanel(new BorderLayout());

		content.add(this.min, BorderLayout.NORTH);
		content.add(this.max, BorderLayout.CENTER);
		content.add(this.split, BorderLayout.SOUTH);

		return TableLayout4VanChartHelper.createExpandablePaneWithTitle(
				Toolkit.i18nText("Fine-Design_Chart_Value_Definition"), content);
	}

	public void populateBean(EAxis ob) {
		super.populateBean(ob);
		this.min.populateBean(ob.getMin());
		this.max.populateBean(ob.getMax());
		this.split.populateBean(ob.getSplitNumber());
	}

	public EAxis updateBean() {
		EAxis axis = super.updateBean();
		// The parent always builds a category axis, so the type is overwritten here.
		axis.setAxisType(AxisType.AXIS_VALUE);
		axis.setMin(this.min.updateBean());
		axis.setMax(this.max.updateBean());
		axis.setSplitNumber(this.split.updateBean());

		return axis;
	}

	public String title4PopupWindow() {
		return Toolkit.i18nText("Fine-Design_Chart_Value_Axis");
	}
}
