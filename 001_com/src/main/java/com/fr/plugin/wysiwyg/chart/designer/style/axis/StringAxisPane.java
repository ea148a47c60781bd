/*
 * Edits the category axis settings of an EAxis: title text and font, label visibility, font and
 * interval, axis line style, color and tick marks, and number format. The constructor lays out the
 * sections returned by components(). Each create method both builds its section and assigns the
 * fields that populateBean and updateBean later read, so an override of components() must still
 * call every create method whose fields those two methods use. Loading copies the given axis into
 * the widgets, while saving builds a fresh axis instead of editing the loaded one.
 */
package com.fr.plugin.wysiwyg.chart.designer.style.axis;

import com.fr.design.beans.FurtherBasicBeanPane;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icombobox.LineComboBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;
import com.fr.plugin.chart.type.AxisType;
import com.fr.plugin.wysiwyg.chart.attr.EAxis;
import com.fr.plugin.wysiwyg.chart.designer.DefaultTinyFormulaPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomNumberPane;
import com.fr.plugin.wysiwyg.chart.type.LineWidthType;
import com.fr.stable.CoreConstants;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.designer.component.format.FormatPaneWithOutFont;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class StringAxisPane extends FurtherBasicBeanPane<EAxis> {

	private TinyFormulaPane titleText;
	private ChartTextAttrPane titleStyle;
	private UIButtonGroup showLabel;
	private ChartTextAttrPane labelStyle;
	private AutoCustomNumberPane step;
	private LineComboBox lineComboBox;
	private ColorSelectBoxWithOutTransparent lineColor;
	private UIButtonGroup tick;
	private FormatPaneWithOutFont formatPane;

	public StringAxisPane() {
		// components() is overridable and runs here, before any subclass field initializers, so a
		// subclass's create methods assign its fields during this call.
		this.add(TableLayout4VanChartHelper.createTableLayoutPane(components()));
	}

	/**
	 * Sections appear top to bottom in this order; subclasses insert or reorder sections by
	 * overriding this method.
	 */
	protected Component[][] components() {
		return new Component[][] { 
			{ createTitlePane(), null }, 
			{ createLabelPane(), null }, 
			{ createLinePane(), null }, 
			{ createFormatPane(), null } 
		};
	}

	protected JPanel createTitlePane() {

		this.titleText = new DefaultTinyFormulaPane();
		JPanel north = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Design_Chart_Content"), this.titleText);
		this.titleStyle = new ChartTextAttrPane();

		JPanel panel = new JPanel(new BorderLayout(0, 4));
		panel.add(north, BorderLayout.NORTH);
		panel.add(this.titleStyle, BorderLayout.CENTER);

		return TableLayout4VanChartHelper.createExpandablePaneWithTitle(
				Toolkit.i18nText("Fine-Design_Form_Widget_Style_Title"), panel);
	}

	protected JPanel createLabelPane() {

		// Index 0 means shown and 1 hidden; populateBean and updateBean depend on this order.
		this.showLabel = new UIButtonGroup(new String[] { Toolkit.i18nText("Fine-Design_Chart_Show"), Toolkit.i18nText("Fine-Design_Chart_Hidden") });
		JPanel north = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Design_Chart_Content"), this.showLabel);
		this.labelStyle = new ChartTextAttrPane();
		this.step = new AutoCustomNumberPane(Toolkit.i18nText("Fine-Design_Chart_Label_Interval"));

		JPanel panel = new JPanel(new BorderLayout(0, 4));
		panel.add(north, BorderLayout.NORTH);
		panel.add(this.labelStyle, BorderLayout.CENTER);
		panel.add(this.step, BorderLayout.SOUTH);

		return TableLayout4VanChartHelper.createExpandablePaneWithTitle(
				Toolkit.i18nText("Fine-Design_Chart_Label"), panel);
	}

	protected JPanel createLinePane() {

		this.lineComboBox = new LineComboBox(CoreConstants.STRIKE_LINE_STYLE_ARRAY_4_CHART);
		this.lineColor = new ColorSelectBoxWithOutTransparent(150);
		// Index 0 is open and 1 closed, read as showTick in populateBean and updateBean.
		this.tick = new UIButtonGroup(new String[] { Toolkit.i18nText("Fine-Design_Chart_Open"), Toolkit.i18nText("Fine-Design_Chart_Close") });

		Component[][] components = { 
				{ null, null },
				{ new UILabel(Toolkit.i18nText("Fine-Design_Chart_Type")), this.lineComboBox },
				{ new UILabel(Toolkit.i18nText("Fine-Design_Chart_Color")), this.lineColor },
				{ new UILabel(Toolkit.i18nText("Fine-Design_Chart_Main_Graduation_Line")), this.tick }
		};

		return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Axis_Line_Style"), components);
	}

	protected JPanel createFormatPane() {

		this.formatPane = new FormatPaneWithOutFont();
		return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit
				.i18nText("Fine-Design_Chart_Use_Format"), this.formatPane);
	}

	public boolean accept(Object ob) {
		return false;
	}

	public void reset() {
	}

	public void populateBean(EAxis ob) {
		// Assumes the axis and its title are non-null, since getTitle().getContent() is
		// dereferenced directly.
		this.titleText.populateBean(ob.getTitle().getContent());
		this.titleStyle.populate(ob.getTitleStyle());
		this.showLabel.setSelectedIndex(ob.isShowLabel() ? 0 : 1);
		this.labelStyle.populate(ob.getLabelStyle());
		this.step.populateBean(ob.getStep());
		// The line type is stored as a LineWidthType and converted to and from the combo box's
		// style value through getGulyType and parseGuly.
		this.lineComboBox.setSelectedLineStyle(ob.getLineType().getGulyType());
		this.lineColor.setSelectObject(ob.getLineColor());
		this.tick.setSelectedIndex(ob.isShowTick() ? 0 : 1);
		this.formatPane.populateBean(ob.getFormat());
	}

	public EAxis updateBean() {

		// A new category axis is built on every call, so settings of the loaded axis that this
		// pane does not show are not carried over; NumberAxisPane changes the type after calling
		// this.
		EAxis axis = new EAxis(AxisType.AXIS_CATEGORY);

		axis.getTitle().setContent(this.titleText.updateBean());
		axis.setTitleStyle(this.titleStyle.updateFRFont());
		axis.setShowLabel(this.showLabel.getSelectedIndex() == 0);
		axis.setLabelStyle(this.labelStyle.updateFRFont());
		axis.setStep(this.step.updateBean());
		axis.setLineType(LineWidthType.parseGuly(this.lineComboBox.getSelectedLineStyle()));
		axis.setLineColor(this.lineColor.getSelectObject());
		axis.setShowTick(this.tick.getSelectedIndex() == 0);
		axis.setFormat(this.formatPane.update());

		return axis;
	}

	public String title4PopupWindow() {
		return Toolkit.i18nText("Fine-Design_Chart_Category_Axis");
	}
}
