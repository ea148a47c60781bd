/*
 * Data tab for the land chart with no dataset selector: createSingleDataPane returns null, and the
 * content is a UGeoLandDataPane bound to the chart's first scene. populate rebuilds the content
 * pane on every call and reinstalls listeners, while update writes the pane back into that same
 * first scene. Both return without doing anything when the collection is null or holds no selected
 * UGeoLandChart.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.duchamp;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.chartx.single.SingleDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.data.UGeoLandDataPane;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandChart;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class UGeoLandDataPane4Duchamp extends AbstractDataPane {

    private UGeoLandDataPane dataPane;

    @Override
    protected SingleDataPane createSingleDataPane() {
        return null; //地形图不需要选数据集
    }

    @Override
    protected JPanel createContentPane() {
        dataPane = new UGeoLandDataPane();
        return dataPane;
    }

    public UGeoLandDataPane4Duchamp(AttributeChangeListener listener) {
        super(listener);
    }

    public void populate(ChartCollection collection) {
        if (collection == null) {
            return;
        }
        UGeoLandChart chart = collection.getSelectedChartProvider(UGeoLandChart.class);
        if (chart == null) {
            return;
        }
        // Clearing and re-adding drops the previous pane from the container, so each populate
        // shows a freshly built pane loaded with the new scene.
        removeAll();
        add(createContentPane(), BorderLayout.CENTER);
        dataPane.populateBean(chart.getFirstScene());
        initAllListeners();
        validate();
    }

    public void update(ChartCollection collection) {
        if (collection == null) {
            return;
        }
        UGeoLandChart chart = collection.getSelectedChartProvider(UGeoLandChart.class);
        if (chart == null) {
            return;
        }
        // Writes through whichever dataPane createContentPane last created.
        dataPane.updateBean(chart.getFirstScene());
    }
}
