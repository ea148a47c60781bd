/*
 * Builds the designer panel that edits a PointGraphic. It has a point-type combo box, two colour
 * editors of which only one is shown at a time, a radius drag pane and a bottom-circles on/off
 * toggle, with a label pane below them. Choosing a point type resets the matching colour editor to
 * auto and re-arms a flag. While that flag is set, the next index-1 choice in either colour editor
 * fills in that type's default colours once. populate copies a PointGraphic into the controls and
 * update copies them back; both colour editors are read and written whichever one is visible.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.style;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomColor;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomGradientColor;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIDoubleNumberDragPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomColorPopupPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomGradientColorPane;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.PointGraphic;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.PointType;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

public class PointGraphicPane extends JPanel {
    private AutoCustomGradientColorPane gradientColorPane;
    private AutoCustomColorPopupPane colorPopupPane;
    private UIComboBox pointType;
    private UINumberDragPane size;
    private UIButtonGroup<Boolean> circles;
    private GeoLandLabelPane labelPane;


    /**
     * Shared by both colour editors' checkUserChange overrides. It starts true and pointTypeChange
     * sets it true again. It is cleared after every checkUserChange call, so defaults are pushed
     * at most once per type change.
     */
    private boolean resetDefaultColor = true;

    public PointGraphicPane() {
        initComps();
    }

    private void initComps() {
        this.setLayout(new BorderLayout(0, 6));

        this.add(createStylePane(), BorderLayout.NORTH);
        this.add(createLabelPane(), BorderLayout.CENTER);
    }

    private JPanel createStylePane() {
        gradientColorPane = new AutoCustomGradientColorPane() {
            @Override
            protected void checkUserChange(int index) {
                super.checkUserChange(index);
                // Index 1 applies the current type's defaults only while the flag is set; later
                // index-1 choices keep the colours already in the editor.
                if (index == 1 && resetDefaultColor) {
                    resetDefaultColor();
                }
                resetDefaultColor = false;
            }
        };
        colorPopupPane = new AutoCustomColorPopupPane() {
            @Override
            protected void checkUserChange(int index) {
                super.checkUserChange(index);
                // Same rule as the gradient editor. The flag is shared, so a change in either
                // editor disarms both.
                if (index == 1 && resetDefaultColor) {
                    resetDefaultColor();
                }
                resetDefaultColor = false;
            }
        };

        JPanel colorPane = new JPanel(new BorderLayout());
        colorPane.add(gradientColorPane, BorderLayout.NORTH);
        colorPane.add(colorPopupPane, BorderLayout.CENTER);
        // Starts hidden; checkColorPaneVisible later decides which of the two editors shows.
        colorPopupPane.setVisible(false);

        pointType = new UIComboBox(new PointType[] {
                PointType.PYRAMID4, PointType.PYRAMID3,
                PointType.DIAMOND_PYRAMID, PointType.LIGHT_SPOT
        });
        pointType.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events are handled, since a combo box also fires a DESELECTED
                // event for the previous item on each change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    pointTypeChange();
                }
            }
        });
        JPanel northPane = TableLayout4VanChartHelper.createGapTableLayoutPane(
                Toolkit.i18nText("FR-Plugin_Design_Symbol"), pointType
        );

        size = new UIDoubleNumberDragPane(0.1, 5, 0.1);
        circles = new UIButtonGroup<Boolean>(
                new String[] {Toolkit.i18nText("Fine-Design_Chart_On"), Toolkit.i18nText("Fine-Design_Chart_Off")},
                new Boolean[] {true, false}
        );
        JPanel contentPane = TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][] {
                {new UILabel(Toolkit.i18nText("Fine-Plugin_Radius_Percent")), size},
                {new UILabel(Toolkit.i18nText("Fine-Plugin_Bottom_Circles")), circles}
        });

        JPanel panel = new JPanel(new BorderLayout(0, 6));
        panel.add(northPane, BorderLayout.NORTH);
        panel.add(colorPane, BorderLayout.CENTER);
        panel.add(contentPane, BorderLayout.SOUTH);

        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(
                Toolkit.i18nText("Fine-Design_Chart_Style_Name"), panel
        );
    }

    private JPanel createLabelPane() {
        labelPane = new GeoLandLabelPane();
        return labelPane;
    }

    /**
     * LIGHT_SPOT and DIAMOND_PYRAMID get one colour in the popup editor, while PYRAMID3 and
     * PYRAMID4 get a colour pair in the gradient editor. Only the editor that matches the type is
     * touched.
     */
    private void resetDefaultColor() {
        switch (getSelectPointType()) {
            case LIGHT_SPOT:
                colorPopupPane.setColor(new Color(255, 204, 0));
                break;
            case DIAMOND_PYRAMID:
                colorPopupPane.setColor(new Color(28, 153, 191));
                break;
            case PYRAMID3:
                gradientColorPane.setColors(new Color(0, 68, 255), new Color(0, 255, 224));
                gradientColorPane.repaint();
                break;
            case PYRAMID4:
                gradientColorPane.setColors(new Color(212, 8, 0), new Color(255, 213, 0));
                gradientColorPane.repaint();
                break;
            default:
                break;
        }
    }

    /**
     * LIGHT_SPOT and DIAMOND_PYRAMID reset the single-colour editor to an auto colour; any other
     * type resets the gradient editor to a fresh AutoCustomGradientColor.
     */
    private void resetAuto() {
        switch (getSelectPointType()) {
            case LIGHT_SPOT:
            case DIAMOND_PYRAMID:
                colorPopupPane.populateBean(new AutoCustomColor(true));
                break;
            default:
                gradientColorPane.populateBean(new AutoCustomGradientColor());
                break;
        }
    }

    /**
     * Order: re-arm the default flag, reset the matching editor to auto, then switch visibility to
     * the editor that the new type's twoColors() selects.
     */
    private void pointTypeChange() {
        resetDefaultColor = true;
        resetAuto();

        checkColorPaneVisible();
    }

    private void checkColorPaneVisible() {
        // Exactly one editor is visible: the gradient editor when twoColors() is true, the
        // single-colour editor otherwise.
        gradientColorPane.setVisible(getSelectPointType().twoColors());
        colorPopupPane.setVisible(!getSelectPointType().twoColors());
    }

    private PointType getSelectPointType() {
        return (PointType) pointType.getSelectedItem();
    }

    public void populate(PointGraphic pointGraphic) {
        // Selecting a different type fires the item listener, which resets a colour editor to
        // auto. The stored colours are populated after this line, so they overwrite that reset.
        pointType.setSelectedItem(pointGraphic.getPointType());
        size.populateBean(pointGraphic.getRadiusScale());
        circles.setSelectedItem(pointGraphic.isBottomCircles());

        labelPane.populate(pointGraphic.getLabel());

        colorPopupPane.populateBean(pointGraphic.getColor());
        gradientColorPane.populateBean(pointGraphic.getGradientColor());

        // Also called here because setSelectedItem with the already-selected type fires no event,
        // so the listener would not adjust visibility.
        checkColorPaneVisible();
    }

    public void update(PointGraphic pointGraphic) {
        // Both colours are stored on the PointGraphic even though only one editor is visible, and
        // populate fills both editors back from them.
        pointGraphic.setColor(colorPopupPane.updateBean());
        pointGraphic.setGradientColor(gradientColorPane.updateBean());

        pointGraphic.setPointType(getSelectPointType());
        pointGraphic.setRadiusScale(size.updateBean());
        pointGraphic.setBottomCircles((Boolean) circles.getSelectedItem());

        // The label is edited in place on the object the PointGraphic already holds, not replaced.
        labelPane.update(pointGraphic.getLabel());
    }
}
