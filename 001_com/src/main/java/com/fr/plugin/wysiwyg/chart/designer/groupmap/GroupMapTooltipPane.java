/*
 * Tooltip style tab for group map charts, with a font control and a zoom drag control inside one
 * expandable section. populateBean and updateBean act only when the chart is a GroupMapChart and
 * leave any other chart unchanged. Both controls are created by createContentPane, so it must run
 * before either call.
 */
package com.fr.plugin.wysiwyg.chart.designer.groupmap;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.general.FRFont;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.designer.BigScreenCompatibleUIUtils;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIDoubleNumberDragPane;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapChart;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.Component;

import javax.swing.JPanel;

public class GroupMapTooltipPane extends ExtendedScrollPane<AbstractECharts> {

    private ChartTextAttrPane fontWithFamilyPane;
    private UINumberDragPane numberDragPane;

    @Override
    public void populateBean(AbstractECharts ob) {
        if (ob instanceof GroupMapChart) {
            // Only the family comes from the chart; style 0 and size 9 are fixed. updateBean reads
            // back just the font name, so other font settings made in the pane are not kept.
            fontWithFamilyPane.populate(FRFont.getInstance(((GroupMapChart) ob).getFontFamily(), 0, 9.0F));
            numberDragPane.populateBean(((GroupMapChart) ob).getTooltipScale());
        }
    }

    @Override
    public void updateBean(AbstractECharts ob) {
        if (ob instanceof GroupMapChart) {
            ((GroupMapChart) ob).setFontFamily(fontWithFamilyPane.updateFRFont().getName());
            ((GroupMapChart) ob).setTooltipScale(numberDragPane.updateBean());
        }
    }

    @Override
    protected JPanel createContentPane() {
        return createFontPane();
    }

    private JPanel createFontPane() {
        fontWithFamilyPane = BigScreenCompatibleUIUtils.compatibleFontWithFamilyPane();

        numberDragPane = new UIDoubleNumberDragPane(0.1, 10, 0.1);

        // The first row is empty; the next two rows pair a label with the font control and with
        // the zoom control that holds the tooltip scale.
        Component[][] components = {
                {null, null},
                {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Character")), fontWithFamilyPane},
                {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Zoom_Layer")), numberDragPane}
        };

        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(components);

        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Style_Name"), panel);
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Chart_Tooltip");
    }
}
