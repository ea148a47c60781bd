/*
 * Edits the background effects of the geo-land chart. It offers five on/off switches for the
 * particles, meteor, gear, flow and back-land effects, plus a combo box of SkyBoxType values, laid
 * out as a two-column label/control table. populate copies each flag and the sky box type from a
 * GeoLandBackground into the widgets. update writes them back and casts the combo selection to
 * SkyBoxType. Each switch maps its first button to true and its second button to false.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.style;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.GeoLandBackground;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.SkyBoxType;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JPanel;

public class GeoLandBackgroundPane extends JPanel {

    /**
     * Field initializers build the switches before the constructor runs, so the constructor can
     * place them straight into its component rows.
     */
    private UIButtonGroup<Boolean> particles = new UIButtonGroup<Boolean>(new String[]{
            Toolkit.i18nText("Fine-Design_Chart_On"), Toolkit.i18nText("Fine-Design_Chart_Off")
    }, new Boolean[]{true, false});

    private UIButtonGroup<Boolean> meteor = new UIButtonGroup<Boolean>(new String[]{
            Toolkit.i18nText("Fine-Design_Chart_On"), Toolkit.i18nText("Fine-Design_Chart_Off")
    }, new Boolean[]{true, false});

    private UIButtonGroup<Boolean> gear = new UIButtonGroup<Boolean>(new String[]{
            Toolkit.i18nText("Fine-Design_Chart_On"), Toolkit.i18nText("Fine-Design_Chart_Off")
    }, new Boolean[]{true, false});

    private UIButtonGroup<Boolean> flowEffect = new UIButtonGroup<Boolean>(new String[]{
            Toolkit.i18nText("Fine-Design_Chart_On"), Toolkit.i18nText("Fine-Design_Chart_Off")
    }, new Boolean[]{true, false});

    private UIButtonGroup<Boolean> backLand = new UIButtonGroup<Boolean>(new String[]{
            Toolkit.i18nText("Fine-Design_Chart_On"), Toolkit.i18nText("Fine-Design_Chart_Off")
    }, new Boolean[]{true, false});

    /**
     * The items are the enum constants themselves, which is what lets update cast the selection
     * back to SkyBoxType.
     */
    private UIComboBox skyBox = new UIComboBox(SkyBoxType.values());

    public GeoLandBackgroundPane() {
        Component[][] components = {
                {new UILabel(Toolkit.i18nText("Fine-Plugin_Particles_Effect")), particles},
                {new UILabel(Toolkit.i18nText("Fine-Plugin_Meteor_Effect")), meteor},
                {new UILabel(Toolkit.i18nText("Fine-Plugin_Gear_Effect")), gear},
                {new UILabel(Toolkit.i18nText("Fine-Plugin_Flow_Effect")), flowEffect},
                {new UILabel(Toolkit.i18nText("Fine-Plugin_Back_Land")), backLand},
                {new UILabel(Toolkit.i18nText("Fine-Plugin_Sky_Box")), skyBox}
        };
        // These are size codes for the table: ch is used for every row and cl for the label
        // column.
        double ch = -2, cl = -1;

        // The control column has a fixed width of 155. rowSize gets one entry per component row,
        // so adding a row to components needs no other change here.
        double[] columnSize = {cl, 155};
        double[] rowSize = new double[components.length];
        Arrays.fill(rowSize, ch);
        // The values 4 and 10 are the gap arguments passed to the table helper for spacing between
        // cells.
        JPanel contentPane = TableLayoutHelper.createGapTableLayoutPane(components, rowSize, columnSize, 4, 10);

        add(contentPane);
    }

    public void populate(GeoLandBackground background) {
        particles.setSelectedItem(background.isParticles());
        meteor.setSelectedItem(background.isMeteor());
        gear.setSelectedItem(background.isGear());
        flowEffect.setSelectedItem(background.isFlowEffect());
        backLand.setSelectedItem(background.isBackLand());
        skyBox.setSelectedItem(background.getSkyBoxType());
    }

    public void update(GeoLandBackground background) {
        background.setParticles(particles.getSelectedItem());
        background.setMeteor(meteor.getSelectedItem());
        background.setGear(gear.getSelectedItem());
        background.setFlowEffect(flowEffect.getSelectedItem());
        background.setBackLand(backLand.getSelectedItem());
        background.setSkyBoxType((SkyBoxType) skyBox.getSelectedItem());
    }
}
