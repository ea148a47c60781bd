/*
 * Scroll pane that edits a scene's GeoLandStyle through two tabs, graphics and background,
 * switched by a button group. populateBean spreads the scene's style over the two tabs. updateBean
 * builds a new style, attaches it to the scene, and lets each tab fill in its part.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.style;

import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.UIButtonGroupPane;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.GeoLandStyle;
import com.fr.van.chart.designer.AbstractVanChartScrollPane;

import javax.swing.JPanel;

public class UGeoLandStylePane extends AbstractVanChartScrollPane<UGeoLandScene> {
    private GraphicPane graphicPane;
    private GeoLandBackgroundPane backgroundPane;

    private GeoLandStyle lastStyle;

    protected JPanel createContentPane() {
        graphicPane = new GraphicPane();
        backgroundPane = new GeoLandBackgroundPane();

        return new UIButtonGroupPane<>(
                new String[] {Toolkit.i18nText("FR-Plugin_Design_Graphics"), Toolkit.i18nText("Fine-Design_Chart_Background")},
                new JPanel[] {graphicPane, backgroundPane}
        );
    }

    @Override
    public void populateBean(UGeoLandScene ob) {
        GeoLandStyle style = ob.getStyle();
        lastStyle = style;

        graphicPane.populate(style);
        backgroundPane.populate(style.getBackground());
    }

    @Override
    public void updateBean(UGeoLandScene ob) {
        // A fresh style is built on each update rather than editing the old one, so any style
        // fields the two tabs don't write stay at GeoLandStyle's defaults.
        GeoLandStyle style = new GeoLandStyle();
        ob.setStyle(style);
        graphicPane.update(style);
        backgroundPane.update(style.getBackground());
        lastStyle = style;
    }

    @Override
    public UGeoLandScene updateBean() {
        // Nothing is built here; the scene is written only through updateBean(UGeoLandScene).
        return null;
    }

    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Chart_Style_Name");
    }
}
