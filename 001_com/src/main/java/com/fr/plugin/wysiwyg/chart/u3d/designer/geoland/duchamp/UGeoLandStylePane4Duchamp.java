/*
 * Style tab for the land chart: createContentPane builds a UGeoLandStylePane, and populate and
 * update copy style settings between it and the chart's first scene only. Both of those methods
 * need createContentPane to have run already, since stylePane is set nowhere else.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.duchamp;

import com.fr.design.chartx.impl.AbstractOtherPane;
import com.fr.design.mainframe.chart.PaneTitleConstants;
import com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.style.UGeoLandStylePane;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandChart;

import javax.swing.JPanel;

public class UGeoLandStylePane4Duchamp extends AbstractOtherPane<UGeoLandChart> {

    private UGeoLandStylePane stylePane;

    @Override
    protected void populate(UGeoLandChart ob) {
        stylePane.populateBean(ob.getFirstScene());
    }

    @Override
    protected void update(UGeoLandChart ob) {
        stylePane.updateBean(ob.getFirstScene());
    }

    @Override
    protected JPanel createContentPane() {
        stylePane = new UGeoLandStylePane();
        return stylePane;
    }

    public String title4PopupWindow() {
        return PaneTitleConstants.CHART_STYLE_TITLE;
    }
}
