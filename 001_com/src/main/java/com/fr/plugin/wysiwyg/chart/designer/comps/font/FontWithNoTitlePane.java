/*
 * Overrides the inherited text attribute pane's layout. getComponents supplies the rows, and
 * getContentPane places them in one column 155 wide, using the parent's row sizes.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.font;

import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.Component;

import javax.swing.JPanel;

// 字体设置面板，第一行留空，不显示标题
public class FontWithNoTitlePane extends ChartTextAttrPane {
    @Override
    protected JPanel getContentPane(JPanel buttonPane) {
        double columnWidth = 155;
        double[] columnSize = {columnWidth};
        return TableLayout4VanChartHelper.createGapTableLayoutPane(getComponents(buttonPane), getRowSize(), columnSize);
    }

    protected Component[][] getComponents(JPanel buttonPane) {
        // The font name combo box fills the second row and the passed button pane the third.
        return new Component[][]{
                new Component[]{null},
                new Component[]{getFontNameComboBox()},
                new Component[]{buttonPane}};
    }

}
