/*
 * Type-selection pane for the carousel pie chart, offering a single subtype shown by one type
 * icon.
 */
package com.fr.plugin.wysiwyg.chart.designer.pie.carouselpie;

import com.fr.design.chart.fun.impl.DefaultChartTypePane;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieChart;

public class CarouselPieFirstPane extends DefaultChartTypePane<CarouselPieChart> {

    @Override
    protected String[] getTypeIconPath() {
        return new String[]{"com/fr/plugin/wysiwyg/chart/designer/image/icon/typeIconCarouselPie.png"};
    }
}
