/*
 * Configures a globe chart's 3D settings by extending the shared 3D editor. It adds a radius
 * input, a texture and shading section, and center longitude and latitude spinners, and it trims
 * the lighting section. Loading and saving work on the chart's Globe object: the globe-specific
 * values are handled here, then populate or update applies the shared depth, rotation and light
 * values. Saving writes into the existing Globe in place.
 */
package com.fr.plugin.wysiwyg.chart.designer.style.coord;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.attr.Globe;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomNumberPane;
import com.fr.plugin.wysiwyg.chart.globe.AbstractGlobeECharts;
import com.fr.plugin.wysiwyg.chart.type.Shading;
import com.fr.plugin.wysiwyg.chart.type.Texture;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.Component;

import javax.swing.JPanel;

public class GlobePane extends Abstract3DConfigPane<AbstractGlobeECharts> {

	private AutoCustomNumberPane radius;
	private UIComboBox baseTexture;
	private UIButtonGroup heightTexture;
	private UIButtonGroup<Shading> shading;

	private UISpinner longitude;
	private UISpinner latitude;

	private UIButtonGroup bloom;

	@Override
	protected JPanel createContentPane() {

		// Same stack as the parent, with the texture section inserted between the size and
		// view-control sections.
		Component[][] components = { 
				{ createSizePane(), null }, 
				{ createLayerPane(), null }, 
				{ createViewControlPane(), null }, 
				{ createLightPane(), null } 
		};

		return TableLayout4VanChartHelper.createTableLayoutPane(components);
	}

	private JPanel createLayerPane() {

		// The combo items come from Texture.getTextures(), and updateBean casts the selected item
		// back to Texture, so the list must hold Texture values.
		this.baseTexture = new UIComboBox(Texture.getTextures());
		this.heightTexture = new UIButtonGroup(new String[] { Toolkit.i18nText("Fine-Design_Chart_Show"), Toolkit.i18nText("Fine-Design_Chart_Hidden") });

		// Each label is paired with a Shading value, so populateBean and updateBean select and
		// read enum constants rather than indexes.
		this.shading = new UIButtonGroup(
				new String[] { Toolkit.i18nText("FR-Plugin_Design_Realistic"), Toolkit.i18nText("FR-Plugin_Design_Lambert") }, 
				new Shading[] { Shading.REALISTIC, Shading.LAMBERT });

		Component[][] components = { 
				{ new UILabel(Toolkit.i18nText("FR-Plugin_Design_Base_Texture")), this.baseTexture },
				{ new UILabel(Toolkit.i18nText("FR-Plugin_Design_Height_Texture")), this.heightTexture },
				{ new UILabel(Toolkit.i18nText("FR-Plugin_Design_Shading")), this.shading }
		};

		return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("FR-Plugin_Design_Base_Texture"), components);
	}

	@Override
	protected JPanel createSizeNorthPane() {
		// Becomes the size section's top widget; it is assigned here because the parent calls this
		// hook while building that section.
		this.radius = new AutoCustomNumberPane(Toolkit.i18nText("Fine-Design_Chart_Radius"));
		return this.radius;
	}

	@Override
	protected Component[][] getLngLatComps() {
		// Both center spinners allow -180 to 180 in steps of 1.
		this.longitude = new UISpinner(-180.0, 180.0, 1.0);
		this.latitude = new UISpinner(-180.0, 180.0, 1.0);

		return new Component[][] { 
				{ new UILabel(Toolkit.i18nText("FR-Plugin_Design_Center_Longitude")), this.longitude },
				{ new UILabel(Toolkit.i18nText("FR-Plugin_Design_Center_Latitude")), this.latitude } 
		};
	}

	/**
	 * Only the color, intensity and shadow rows are laid out; the alpha and beta widgets are still
	 * built by the parent and kept in sync by populate and update.
	 */
	@Override
	protected Component[][] createLightComponents(Component[] color, Component[] intensity, Component[] alpha, Component[] beta, Component[] shadow) {

		// bloom is created in this hook because the hook runs while the light section is built,
		// which is before populateBean reads the field.
		this.bloom = new UIButtonGroup(new String[] { Toolkit.i18nText("Fine-Design_Chart_Open"), Toolkit.i18nText("Fine-Design_Chart_Close") });

		return new Component[][] { color, intensity, shadow };
	}

	@Override
	public void populateBean(AbstractGlobeECharts ob) {

		Globe globe = ob.getGlobe();

		this.radius.populateBean(globe.getRadius());
		this.baseTexture.setSelectedItem(globe.getBaseTexture());
		this.heightTexture.setSelectedIndex(globe.isHeightTexture() ? 0 : 1);
		this.shading.setSelectedItem(globe.getShading());
		this.longitude.setValue(globe.getCenterLongitude());
		this.latitude.setValue(globe.getCenterLatitude());
		this.bloom.setSelectedIndex(globe.isBloom() ? 0 : 1);

		// The globe is passed as an Abstract3D so the parent fills the shared depth, rotation and
		// light widgets.
		populate(globe);
	}

	@Override
	public void updateBean(AbstractGlobeECharts ob) {

		Globe globe = ob.getGlobe();

		globe.setRadius(this.radius.updateBean());
		globe.setBaseTexture((Texture) this.baseTexture.getSelectedItem());
		globe.setHeightTexture(this.heightTexture.getSelectedIndex() == 0);
		globe.setShading((Shading) this.shading.getSelectedItem());
		globe.setCenterLongitude(this.longitude.getValue());
		globe.setCenterLatitude(this.latitude.getValue());
		globe.setBloom(this.bloom.getSelectedIndex() == 0);

		update(globe);
	}

	protected String title4PopupWindow() {
		return Toolkit.i18nText("FR-Plugin_Design_Globe");
	}

}
