/*
 * Style editor for the particle counter. On top of the inherited graphics editing, it adds a font
 * section with separate title and count fonts and a theme color section. The font panes are
 * created only when components() builds the layout, so populateBean and updateBean rely on that
 * having run first.
 */
package com.fr.plugin.wysiwyg.chart.designer.particlecounter;

import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.attr.EGraphics;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomTextFontPane;
import com.fr.plugin.wysiwyg.chart.designer.style.GraphicsPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class ParticleCounterGraphicsPane extends GraphicsPane {

    private AutoCustomTextFontPane.OnlyFamilySizeColor titleFontPane;
    private AutoCustomTextFontPane.OnlyFamilySizeColor valueFontPane;

    @Override
    protected Component[][] components() {
        // The first row is left empty, and the font and theme sections follow in that order.
        return new Component[][]{
            {null, null},
            {createFontPane(), null},
            {createThemePane(), null}
        };
    }

    private JPanel createThemePane() {
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("FR-Plugin_Design_Theme_Color"), createMultipleThemeColorPane());
    }

    private JPanel createFontPane(){
        // Both font panes offer only family, size and color.
        titleFontPane = new AutoCustomTextFontPane.OnlyFamilySizeColor(Toolkit.i18nText("Fine-Design_Form_Title"));
        valueFontPane = new AutoCustomTextFontPane.OnlyFamilySizeColor(Toolkit.i18nText("FR-Plugin_Design_Count"));
        JPanel panel = new JPanel(new BorderLayout(0, 6));
        panel.add(titleFontPane, BorderLayout.NORTH);
        panel.add(valueFontPane, BorderLayout.CENTER);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Plugin_Design_Font_Content"), panel);
    }

    @Override
    public void populateBean(AbstractECharts ob) {
        EGraphics graphics = ob.getEGraphics();
        titleFontPane.populateBean(graphics.getTitleFont());
        valueFontPane.populateBean(graphics.getValueFont());
        super.populateBean(ob);
    }

    @Override
    public void updateBean(AbstractECharts ob) {
        super.updateBean(ob);
        ob.getEGraphics().setTitleFont(titleFontPane.updateBean());
        ob.getEGraphics().setValueFont(valueFontPane.updateBean());
    }
}
