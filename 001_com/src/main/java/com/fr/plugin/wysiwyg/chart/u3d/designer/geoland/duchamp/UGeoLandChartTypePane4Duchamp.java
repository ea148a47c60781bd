/*
 * Supplies the state tab for the land chart: it builds one UGeoLandStatePane and forwards populate
 * and update calls to the chart's first scene, so only that scene's state is edited here.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.duchamp;

import com.fr.design.chart.fun.impl.DefaultChartTypePane;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.UGeoLandStatePane;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandChart;

import java.awt.Component;

import javax.swing.JPanel;

public class UGeoLandChartTypePane4Duchamp extends DefaultChartTypePane<UGeoLandChart> {
    /**
     * Set only in getPaneComponents, so populateBean and updateBean need that call to have run
     * first, or this is still null.
     */
    private UGeoLandStatePane statePane;
    @Override
    protected Component[][] getPaneComponents(JPanel typePane) {
        statePane = new UGeoLandStatePane();
        return new Component[][]{
                new Component[]{statePane}
        };
    }

    @Override
    public void populateBean(UGeoLandChart ob) {
        statePane.populateBean(ob.getFirstScene());
    }

    @Override
    public void updateBean(UGeoLandChart ob) {
        statePane.updateBean(ob.getFirstScene());
    }

    public String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Plugin_State");
    }
}
