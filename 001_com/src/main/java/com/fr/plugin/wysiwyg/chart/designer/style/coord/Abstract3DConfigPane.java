/*
 * Base editor for the 3D settings kept in an Abstract3D: depth, view rotation and lighting.
 * createContentPane stacks three expandable sections, and the create methods assign the widget
 * fields that populate and update use, so those two work only after the content has been built.
 * Subclasses add or drop rows through createSizeNorthPane, getLngLatComps and
 * createLightComponents. A subclass such as GlobePane handles its own fields and then delegates to
 * populate and update.
 */
package com.fr.plugin.wysiwyg.chart.designer.style.coord;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.attr.Abstract3D;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIDoubleNumberDragPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class Abstract3DConfigPane<T> extends ExtendedScrollPane<T> {

	private UISpinner distance;
	private UIButtonGroup<Integer> autoRotate;
	private UIButtonGroup<Integer> autoRotateDirection;
	private JPanel rotateDirectionPane;
	private ColorSelectBoxWithOutTransparent color;
	private UINumberDragPane intensity;
	private UINumberDragPane lightAlpha;
	private UINumberDragPane lightBeta;
	private UIButtonGroup<Integer> shadow;

	protected JPanel createContentPane() {

		Component[][] components = { 
				{ createSizePane(), null }, 
				{ createViewControlPane(), null }, 
				{ createLightPane(), null } 
		};

		return TableLayout4VanChartHelper.createTableLayoutPane(components);
	}

	protected JPanel createSizePane() {

		// Depth ranges from zero to Integer.MAX_VALUE in steps of 1.
		distance = new UISpinner(0.0, Integer.MAX_VALUE, 1.0);

		JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("FR-Plugin_Design_Deep"), distance);

		JPanel content = new JPanel(new BorderLayout());
		content.add(createSizeNorthPane(), BorderLayout.NORTH);
		content.add(panel, BorderLayout.CENTER);

		return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Report_Font_Size"), content);
	}

	/**
	 * Hook for a widget placed above the depth row; the default is an empty panel, and GlobePane
	 * returns its radius input.
	 */
	protected JPanel createSizeNorthPane() {
		return new JPanel();
	}

	protected JPanel createViewControlPane() {

		this.autoRotate = new UIButtonGroup(new String[] { Toolkit.i18nText("Fine-Design_Chart_Open"), Toolkit.i18nText("Fine-Design_Chart_Close") });
		this.autoRotateDirection = new UIButtonGroup(new String[] { Toolkit.i18nText("Fine-Design_Chart_ClockWise"), Toolkit.i18nText("Fine-Design_Chart_AntiClockWise") });

		// The preferred height is 20 while rotation is on (index 0) and 0 otherwise, so the row
		// takes no height when rotation is off, on top of check() hiding it.
		this.rotateDirectionPane = new JPanel(new BorderLayout(20, 0)){
			@Override
			public Dimension getPreferredSize() {
				return new Dimension(super.getPreferredSize().width, autoRotate.getSelectedIndex() == 0 ? 20 : 0);
			}
		};
		this.rotateDirectionPane.add(new UILabel(Toolkit.i18nText("Fine-Design_Chart_Rotation_Direction")), BorderLayout.WEST);
		this.rotateDirectionPane.add(this.autoRotateDirection, BorderLayout.CENTER);
		this.rotateDirectionPane.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));

		// Keeps the direction row in step with the rotate switch whenever the user flips it.
		this.autoRotate.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				check();
			}
		});

		Component[][] components = { 
				{ null, null },
				{ new UILabel(Toolkit.i18nText("FR-Plugin_Design_Rotate")), this.autoRotate } 
		};

		JPanel northPane = TableLayout4VanChartHelper.createGapTableLayoutPane(components);
		// getLngLatComps is called here while the layout is built, so a subclass's longitude and
		// latitude widgets are created at this point.
		JPanel southPane = TableLayout4VanChartHelper.createGapTableLayoutPane(getLngLatComps());

		JPanel contentPane = new JPanel(new BorderLayout(0, 6));
		contentPane.add(northPane, BorderLayout.NORTH);
		contentPane.add(rotateDirectionPane, BorderLayout.CENTER);
		contentPane.add(southPane, BorderLayout.SOUTH);

		return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("FR-Plugin_Design_View_Control"), contentPane);
	}
	
	protected abstract Component[][] getLngLatComps();

	/**
	 * Shows the direction row only when index 0 (open) is selected. It is called from the listener
	 * and at the end of populate, so a loaded config is shown correctly even if no change event
	 * fires.
	 */
	private void check() {
		this.rotateDirectionPane.setVisible(this.autoRotate.getSelectedIndex() == 0);
	}

	protected JPanel createLightPane() {

		color = new ColorSelectBoxWithOutTransparent(150);
		// Intensity runs from 1.0 to 10.0 in steps of 0.1, while the two light angles each span
		// -180 to 180.
		intensity = new UIDoubleNumberDragPane(1.0, 10.0, 0.1);
		lightAlpha = new UINumberDragPane(-180.0, 180.0);
		lightBeta = new UINumberDragPane(-180.0, 180.0);

		this.shadow = new UIButtonGroup(new String[] { Toolkit.i18nText("Fine-Design_Chart_Open"), Toolkit.i18nText("Fine-Design_Chart_Close") });

		Component[][] components = createLightComponents(
				new Component[] { new UILabel(Toolkit.i18nText("Fine-Design_Chart_Color")), this.color }, 
				new Component[] { new UILabel(Toolkit.i18nText("FR-Plugin_Design_Intensity")), this.intensity }, 
				new Component[] { new UILabel(Toolkit.i18nText("FR-Plugin_Design_Alpha")), this.lightAlpha }, 
				new Component[] { new UILabel(Toolkit.i18nText("FR-Plugin_Design_Beta")), this.lightBeta }, 
				new Component[] { new UILabel(Toolkit.i18nText("Fine-Design_Chart_Shadow")), this.shadow });

		return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("FR-Plugin_Design_Light"), components);
	}

	/**
	 * The default keeps all five rows in this order. An override can drop or reorder rows, but the
	 * widgets passed in are created either way, so populate and update still use them.
	 */
	protected Component[][] createLightComponents(Component[] color, Component[] intensity, Component[] alpha, Component[] beta, Component[] shadow) {
		return new Component[][] { color, intensity, alpha, beta, shadow };
	}

	protected void populate(Abstract3D config) {
		this.distance.setValue(config.getDistance());
		// Each two-button group uses index 0 for true, here and in update, so the open and
		// clockwise labels must stay first in the create methods.
		this.autoRotate.setSelectedIndex(config.isRotate() ? 0 : 1);
		this.autoRotateDirection.setSelectedIndex(config.isCw() ? 0 : 1);
		this.color.setSelectObject(config.getColor());
		this.intensity.populateBean(config.getIntensity());
		this.lightAlpha.populateBean(config.getLightAlpha());
		this.lightBeta.populateBean(config.getLightBeta());
		this.shadow.setSelectedIndex(config.isShadow() ? 0 : 1);
		this.check();
	}

	/**
	 * Writes into the given config in place rather than building a new one.
	 */
	protected void update(Abstract3D config) {
		config.setDistance(this.distance.getValue());
		config.setRotate(this.autoRotate.getSelectedIndex() == 0);
		config.setCw(this.autoRotateDirection.getSelectedIndex() == 0);
		config.setColor(this.color.getSelectObject());
		config.setIntensity(this.intensity.updateBean());
		config.setLightAlpha(this.lightAlpha.updateBean());
		config.setLightBeta(this.lightBeta.updateBean());
		config.setShadow(this.shadow.getSelectedIndex() == 0);
	}
}
