/*
 * Tooltip settings for the slide-show map chart. It shows the inherited detail and
 * display-position sections, with a font section between them. That section holds a font-family
 * picker and a tooltip zoom slider. populateBean and updateBean run the parent's handling first
 * and then read or write the font family and tooltip scale. This second step happens only when the
 * chart is a SlideShowMapChart; other charts get just the parent's handling.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.general.FRFont;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.designer.BigScreenCompatibleUIUtils;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIDoubleNumberDragPane;
import com.fr.plugin.wysiwyg.chart.map.slideshowmap.SlideShowMapChart;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.Component;

import javax.swing.JPanel;

public class SlideShowMapTooltipPane extends ETooltipPane {
    private ChartTextAttrPane fontWithFamilyPane;
    private UINumberDragPane numberDragPane;

    public SlideShowMapTooltipPane(AbstractChartAttrPane parent, HyperLinkPara[] paras) {
        super(parent, paras);
    }

    @Override
    protected Component[][] components() {
        return new Component[][]{
            {createDetailPane(), null},
            {createFontPane(), null},
            {createDisplayPositionPane(), null},
        };
    }

    private JPanel createFontPane(){
        fontWithFamilyPane = BigScreenCompatibleUIUtils.compatibleFontWithFamilyPane();
        // Zoom ranges from 0.1 to 3.0 in steps of 0.1.
        numberDragPane = new UIDoubleNumberDragPane(0.1, 3.0, 0.1);
        // The leading row of nulls leaves an empty row above the character and zoom rows.
        Component[][] components = new Component[][]{
            {null, null},
            {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Character")), fontWithFamilyPane},
            {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Zoom_Layer")), numberDragPane}
        };
        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(components);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Style_Name"), panel);
    }

    @Override
    public void populateBean(AbstractECharts ob) {
        super.populateBean(ob);
        if (ob instanceof SlideShowMapChart){
            // The chart stores only a family name. The font is rebuilt with style 0 and size 9
            // just for display, and updateBean keeps only getName().
            fontWithFamilyPane.populate(FRFont.getInstance(((SlideShowMapChart) ob).getFontFamily(), 0, 9f));
            numberDragPane.populateBean(((SlideShowMapChart) ob).getTooltipScale());
        }
    }

    @Override
    public void updateBean(AbstractECharts ob) {
        super.updateBean(ob);
        // The instanceof check makes the casts below valid and skips the extra fields for other
        // chart types.
        if (ob instanceof SlideShowMapChart) {
            ((SlideShowMapChart) ob).setFontFamily(fontWithFamilyPane.updateFRFont().getName());
            ((SlideShowMapChart) ob).setTooltipScale(numberDragPane.updateBean());
        }
    }
}
