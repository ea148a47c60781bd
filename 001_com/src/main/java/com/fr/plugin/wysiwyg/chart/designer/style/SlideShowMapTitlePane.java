/*
 * Builds the title settings of the slide-show map chart from sections inherited from ETitlePane:
 * text, alignment, text style and background, one per row in that order, each with an empty second
 * cell.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.Component;

import javax.swing.JPanel;

public class SlideShowMapTitlePane extends ETitlePane {

    @Override
    protected JPanel createContentPane() {
        Component[][] components = new Component[][]{
            {createTextPane(), null},
            {createAlignPane(), null},
            {createTextStylePane(), null},
            {createBackgroundPane(), null},
        };
        return TableLayout4VanChartHelper.createTableLayoutPane(components);
    }
}
