/*
 * Two labelled text areas, url and attribution, for a custom tile layer. populate writes the two
 * strings into them, and updateUrl and updateAttr return the current text unchanged.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.geo;

import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.itextarea.UITextArea;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class TileLayerPane extends JPanel {

    private UITextArea customTileLayer;
    private UITextArea attribution;

    public TileLayerPane() {
        double rowHeight = -2;
        double[] rowSize = {rowHeight, rowHeight};
        // A label column 60 wide beside a text area column 140 wide.
        double[] COLUMN_SIZE = {60, 140};
        customTileLayer = new UITextArea();
        attribution = new UITextArea();
        Component[][] comps = {{new UILabel("url"), customTileLayer}, {new UILabel("Attribution"), attribution}};
        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(comps, rowSize, COLUMN_SIZE);
        panel.setBorder(
                TableLayout4VanChartHelper.SECOND_EDIT_AREA_BORDER
        );
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    public void populate(String url, String attr) {
        // Text is set exactly as given, with no check on the url.
        customTileLayer.setText(url);
        attribution.setText(attr);
    }

    public String updateUrl() {
        return customTileLayer.getText();
    }

    public String updateAttr() {
        return attribution.getText();
    }
}
