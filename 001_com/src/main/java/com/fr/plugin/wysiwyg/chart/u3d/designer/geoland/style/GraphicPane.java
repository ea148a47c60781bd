/*
 * Top-level style editor for the geo-land chart. A color theme combo box sits above a button group
 * that switches between the point, line, column and area graphic panes. populate hands each part
 * of a GeoLandStyle to the matching sub-pane and update collects them back. All four sub-panes are
 * therefore filled and saved whichever one is on screen.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.style;

import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.UIButtonGroupPane;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.GeoLandStyle;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.ThemeType;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class GraphicPane extends JPanel {
    private UIComboBox theme;
    private PointGraphicPane pointGraphicPane;
    private LineGraphicPane lineGraphicPane;
    private CylinderGraphicPane cylinderGraphicPane;
    private AreaGraphicPane areaGraphicPane;

    public GraphicPane() {
        initComps();
    }

    private void initComps() {
        theme = new UIComboBox(ThemeType.values());
        JPanel north = TableLayout4VanChartHelper.createTableLayoutPane(new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Plugin_Color_Theme_Style")), theme}
        });
        pointGraphicPane = new PointGraphicPane();
        lineGraphicPane = new LineGraphicPane();
        cylinderGraphicPane = new CylinderGraphicPane();
        areaGraphicPane = new AreaGraphicPane();
        // Titles and panels are listed in the same order, so the Column title is paired with
        // cylinderGraphicPane.
        JPanel center = new UIButtonGroupPane<String>(new String[]{
                Toolkit.i18nText("FR-Plugin_Design_Point"),
                Toolkit.i18nText("FR-Plugin_Design_Line"),
                Toolkit.i18nText("FR-Plugin_Design_Column"),
                Toolkit.i18nText("FR-Plugin_Design_Area")
        }, new JPanel[]{
                pointGraphicPane,
                lineGraphicPane,
                cylinderGraphicPane,
                areaGraphicPane
        });
        setLayout(new BorderLayout(0, 6));
        add(north, BorderLayout.NORTH);
        add(center, BorderLayout.CENTER);
    }

    public void populate(GeoLandStyle style) {
        theme.setSelectedItem(style.getThemeType());
        pointGraphicPane.populate(style.getPointGraphic());
        lineGraphicPane.populate(style.getLineGraphic());
        cylinderGraphicPane.populate(style.getCylinderGraphic());
        areaGraphicPane.populate(style.getAreaGraphic());
    }

    public void update(GeoLandStyle style) {
        // The theme combo items are the ThemeType constants, which is why the selection can be
        // cast back to ThemeType.
        style.setThemeType((ThemeType) theme.getSelectedItem());
        // The sub-panes write into the objects returned by the style's getters rather than setting
        // new objects on the style.
        pointGraphicPane.update(style.getPointGraphic());
        lineGraphicPane.update(style.getLineGraphic());
        cylinderGraphicPane.update(style.getCylinderGraphic());
        areaGraphicPane.update(style.getAreaGraphic());
    }
}
