/*
 * Graphics style tab for the catalog chart. It shows a theme section (theme colour and title font)
 * above a node section (font scale, font colour and index display). Most rows come from builders
 * inherited from GraphicsPane. This class adds the title-font pane and keeps it in step with the
 * EGraphics title font, after the parent's own populate or update has run.
 */
package com.fr.plugin.wysiwyg.chart.designer.catalog;

import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.attr.EGraphics;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomTextFontPane;
import com.fr.plugin.wysiwyg.chart.designer.style.GraphicsPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class CatalogGraphicPane extends GraphicsPane {
    /**
     * Assigned by createTextAttrPane during createContentPane; populateBean and updateBean read
     * it, so the content must be built first.
     */
    private AutoCustomTextFontPane chartTextAttrPane;

    @Override
    protected JPanel createContentPane() {
        // The theme section goes north and the node section fills the centre.
        JPanel content = new JPanel(new BorderLayout());
        content.add(createThemePane(), BorderLayout.NORTH);
        content.add(createNodePane(), BorderLayout.CENTER);
        return content;
    }

    private JPanel createThemePane() {
        Component[][] components = {
                {null, null},
                {createThemeColorPane(), null},
                {createTextAttrPane(), null},
        };
        JPanel theme = TableLayout4VanChartHelper.createGapTableLayoutPane(components);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("FR-Plugin_Design_Theme"), theme);
    }

    private JPanel createNodePane() {
        Component[][] components = {
                {null, null},
                {createFontScalePane(), null},
                {createFontColorPane(), null},
                {createShowIndexPane(), null}
        };
        JPanel node = TableLayout4VanChartHelper.createGapTableLayoutPane(components);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("FR-Plugin_Design_Node"), node);
    }

    private JPanel createTextAttrPane() {
        chartTextAttrPane = new AutoCustomTextFontPane(Toolkit.i18nText("FR-Plugin_Design_Title_Font"));
        return chartTextAttrPane;
    }

    @Override
    public void populateBean(AbstractECharts ob) {
        // The parent fills its inherited controls first; then only the title font is read from the
        // chart's EGraphics.
        super.populateBean(ob);
        EGraphics graphics = ob.getEGraphics();
        chartTextAttrPane.populateBean(graphics.getTitleFont());

    }

    @Override
    public void updateBean(AbstractECharts ob) {
        // The parent writes its controls first; then the title font is set on the same EGraphics
        // object.
        super.updateBean(ob);
        EGraphics graphics = ob.getEGraphics();
        graphics.setTitleFont(chartTextAttrPane.updateBean());
    }

}
