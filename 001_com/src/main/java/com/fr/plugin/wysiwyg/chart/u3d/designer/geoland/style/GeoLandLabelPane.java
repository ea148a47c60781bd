/*
 * Edits a GeoLandLabel. One collapsible section holds a content chooser for label items, a font
 * size drag field with a color button beside it, and a switch between always showing the label and
 * showing it on touch. The area and cylinder style panes both embed this pane and hand it their
 * graphic's label. populate and update copy the four values between the widgets and the
 * GeoLandLabel in matching order.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.style;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ibutton.UIColorButton;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.utils.gui.UIComponentUtils;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIDoubleNumberDragPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.label.LabelItemContentPane;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.GeoLandLabel;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class GeoLandLabelPane extends JPanel {
    private LabelItemContentPane labelItemContentPane;
    private UINumberDragPane fontSizePane;
    private UIColorButton fontColorPane;
    private UIButtonGroup<Boolean> alwaysShow;

    public GeoLandLabelPane() {
        this.setLayout(new BorderLayout());
        this.add(TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Label"), createContentPane()), BorderLayout.CENTER);
    }

    private JPanel createContentPane(){
        labelItemContentPane = new LabelItemContentPane(GeoLandLabel.LABEL_PARA);
        UIComponentUtils.setPreferedWidth(labelItemContentPane, 155);
        // The content row puts a 60-wide caption on the west, top-aligned with a 12-pixel top
        // inset, and the chooser fills the rest of the row.
        JPanel north = new JPanel(new BorderLayout());
        UILabel label = new UILabel(Toolkit.i18nText("Fine-Design_Chart_Content"));
        label.setVerticalAlignment(SwingConstants.TOP);
        UIComponentUtils.setPreferedWidth(label, 60);
        label.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
        north.add(label, BorderLayout.WEST);
        north.add(labelItemContentPane, BorderLayout.CENTER);

        // Font size and color share one cell: the drag field stretches in the center and the color
        // button keeps its preferred width at the east, 4 pixels apart.
        fontSizePane = new UIDoubleNumberDragPane(0.1, 10, 0.1);
        fontColorPane = new UIColorButton();
        JPanel fontPane = new JPanel(new BorderLayout(4, 0));
        fontPane.add(fontSizePane, BorderLayout.CENTER);
        fontPane.add(fontColorPane, BorderLayout.EAST);

        // True means always show and false means show on touch, following the order of the
        // buttons.
        alwaysShow = new UIButtonGroup<Boolean>(new String[]{Toolkit.i18nText("Fine-Plugin_Label_Always_Show"), Toolkit.i18nText("Fine-Plugin_Label_Touch_Show")}, new Boolean[]{true, false});
        JPanel contentPane = TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Character")), fontPane},
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Plugin_Label_Show_Type")), alwaysShow}
        });

        // The content row sits above the table of character and show-type rows, with a 6-pixel gap
        // between them.
        JPanel result = new JPanel(new BorderLayout(0, 6));
        result.add(north, BorderLayout.NORTH);
        result.add(contentPane, BorderLayout.CENTER);
        return result;
    }

    public void populate(GeoLandLabel label) {
        labelItemContentPane.populate(label.getLabelItems());
        fontSizePane.populateBean(label.getFontSizeScale());
        fontColorPane.setColor(label.getFontColor());
        alwaysShow.setSelectedItem(label.isAlwaysShow());
    }

    /**
     * The label items are replaced with the list built by the chooser, and the font color is taken
     * from the color button's current color.
     */
    public void update(GeoLandLabel label) {
        label.setLabelItems(labelItemContentPane.update());
        label.setFontSizeScale(fontSizePane.updateBean());
        label.setFontColor(fontColorPane.getColor());
        label.setAlwaysShow(alwaysShow.getSelectedItem());
    }

}
