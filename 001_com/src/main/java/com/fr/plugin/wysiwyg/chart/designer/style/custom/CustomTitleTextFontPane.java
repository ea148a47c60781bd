/*
 * Shows one row that pairs a caption with a chart font editor, and moves an FRFont into and out of
 * that editor. The constructor stores the caption and then calls initComponents. That method
 * builds the row through getContentPane and adds it to this pane. After that, populate and
 * updateFRFont hand the font to the editor and back.
 */
package com.fr.plugin.wysiwyg.chart.designer.style.custom;

import com.fr.design.dialog.BasicPane;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;
import com.fr.general.FRFont;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;
import com.fr.plugin.wysiwyg.chart.designer.BigScreenCompatibleUIUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

public class CustomTitleTextFontPane extends BasicPane {

    private ChartTextAttrPane fontPane;
    private String title = "";


    public CustomTitleTextFontPane(String title) {
        this.title = title;

        // The title has to be assigned before this call, because getContentPane reads it to create
        // the caption label.
        initComponents();
    }

    protected void initComponents() {
        add(getContentPane());
    }

    @Override
    protected String title4PopupWindow() {
        return null;
    }


    protected JPanel getContentPane() {
        // 字形框
        fontPane = BigScreenCompatibleUIUtils.compatibleFontWithNoTitlePane();

        UILabel titleLabel = new UILabel(title);
        JPanel panel = new JPanel(new BorderLayout());
        // The layout depends on a date check. Before that date, the row is a table layout: the
        // caption sits in the first column and the font editor in a 165-wide second column.
        // Otherwise the caption gets a fixed 72x20 size on the west side and the editor fills the
        // center.
        if (BigScreenUtils.currentBeforeDate(BigScreenUtils.DATE_0424)) {
            double rowHeight = -2.0;
            double firstColumnWidth = -1.0;
            double[] customColumnSize = {firstColumnWidth, 165};
            double[] rowSize = {rowHeight};
            Component[][] components = new Component[][]{{titleLabel, fontPane}};
            JPanel textFontPane = TableLayoutHelper.createTableLayoutPane(components, rowSize, customColumnSize);
            panel.add(textFontPane, BorderLayout.CENTER);
        } else {
            titleLabel.setPreferredSize(new Dimension(72, 20));
            panel.add(titleLabel, BorderLayout.WEST);
            panel.add(fontPane, BorderLayout.CENTER);
        }
        return panel;
    }

    public void populate(FRFont frFont) {
        // fontPane stays null if a subclass replaces getContentPane without creating it, so the
        // font is ignored in that case.
        if (null != fontPane) {
            fontPane.populate(frFont);
        }
    }

    public FRFont updateFRFont() {
        if (null == fontPane) {
            // With no font editor there is nothing to read, so callers must handle a null font.
            return null;
        }
        return fontPane.updateFRFont();
    }


}
