/*
 * Edits the style of the area graphic in the geo-land chart designer. A collapsible style section
 * holds one color popup, and a label section built by GeoLandLabelPane sits below it. populate
 * copies the AreaGraphic's color and label into the widgets. update writes them back, and it hands
 * the label pane the object returned by getLabel so the pane can fill it.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.style;

import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomColorPopupPane;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.AreaGraphic;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

public class AreaGraphicPane extends JPanel {
    private AutoCustomColorPopupPane colorPopupPane;
    private AutoCustomColorPopupPane borderPopupPane;
    private GeoLandLabelPane labelPane;

    public AreaGraphicPane() {
        initComps();
    }

    private void initComps() {
        this.setLayout(new BorderLayout(0, 6));
        this.add(createStylePane(), BorderLayout.NORTH);
        this.add(createLabelPane(), BorderLayout.CENTER);
    }

    private JPanel createStylePane() {
        // When the base class reports change code 1, the popup's color is set to RGB (88, 149,
        // 255) after the base handling runs.
        colorPopupPane = new AutoCustomColorPopupPane() {
            @Override
            protected void checkUserChange(int i) {
                super.checkUserChange(i);
                if (i == 1) {
                    colorPopupPane.setColor(new Color(88, 149, 255));
                }
            }
        };

        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Style_Name"), colorPopupPane);
    }

    private JPanel createLabelPane() {
        labelPane = new GeoLandLabelPane();
        return labelPane;
    }

    public void populate(AreaGraphic areaGraphic) {
        colorPopupPane.populateBean(areaGraphic.getColor());
        labelPane.populate(areaGraphic.getLabel());
    }

    public void update(AreaGraphic areaGraphic) {
        areaGraphic.setColor(colorPopupPane.updateBean());
        labelPane.update(areaGraphic.getLabel());
    }
}
