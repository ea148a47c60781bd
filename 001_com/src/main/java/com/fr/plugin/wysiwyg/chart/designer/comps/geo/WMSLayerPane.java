package com.fr.plugin.wysiwyg.chart.designer.comps.geo;

import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.itextarea.UITextArea;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.chart.map.layer.WMSLayer;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The WMS server URL and one check box per layer of the server, saying whether the map shows it.
 * Rows use 60-wide labels and 140-wide fields, like the tile layer pane.
 */
public class WMSLayerPane extends JPanel {

    private UITextArea wmsUrl;
    private JPanel layersPane;
    private final List<JCheckBox> layerBoxes = new ArrayList<JCheckBox>();

    public WMSLayerPane() {
        double rowHeight = -2;
        double[] rowSize = {rowHeight, rowHeight};
        double[] columnSize = {60, 140};
        wmsUrl = new UITextArea();
        // Zero rows means as many rows as needed: one check box per row.
        layersPane = new JPanel(new GridLayout(0, 1));
        Component[][] comps = {
                {new UILabel("url"), wmsUrl},
                {new UILabel(Toolkit.i18nText("Fine-Design_Chart_WMS_Layers")), layersPane}
        };
        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(comps, rowSize, columnSize);
        panel.setBorder(TableLayout4VanChartHelper.SECOND_EDIT_AREA_BORDER);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    public void populate(String url, List<WMSLayer> layers) {
        wmsUrl.setText(url);
        // Both lists are cleared together so updateLayers gives only the latest layers; a null
        // list leaves none.
        layerBoxes.clear();
        layersPane.removeAll();
        if (layers != null) {
            for (WMSLayer layer : layers) {
                // Each box is labelled with the layer name and starts in the layer's selected
                // state.
                JCheckBox box = new JCheckBox(layer.getLayer(), layer.isSelected());
                layerBoxes.add(box);
                layersPane.add(box);
            }
        }
        // Needed for the newly added boxes to be laid out.
        layersPane.revalidate();
    }

    public String updateUrl() {
        // The text as typed, not trimmed.
        return wmsUrl.getText();
    }

    /**
     * The layers as last populated, each with the check box state it now has.
     */
    public List<WMSLayer> updateLayers() {
        // New WMSLayer objects are made on every call, so ticking boxes later does not change a
        // list returned earlier.
        List<WMSLayer> layers = new ArrayList<WMSLayer>();
        for (JCheckBox box : layerBoxes) {
            layers.add(new WMSLayer(box.getText(), box.isSelected()));
        }
        return layers;
    }
}
