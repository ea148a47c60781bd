/*
 * Describes the shape column chart to the designer: its localized name, demo image, toolbar icon,
 * data pane and attribute panes. The data pane pairs a dataset field pane with a cell formula pane
 * for the same field collection. The attribute panes are the style pane followed by the other
 * pane.
 */
package com.fr.plugin.wysiwyg.chart.designer.shapecolumn;

import com.fr.design.chart.fun.impl.AbstractChartTypeUI;
import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.chartx.impl.AbstractOtherPane;
import com.fr.design.chartx.single.SingleDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.locale.InterProviderFactory;

public class ShapeColumnChartTypeUI extends AbstractChartTypeUI {
    public ShapeColumnChartTypeUI() {

    }

    @Override
    public String getName() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_Special_Shape_Column");
    }

    @Override
    public String[] getDemoImagePath() {
        return new String[]{InterProviderFactory.getProvider().getLocText("Fine-Plugin_Server_DEMO_Image_Path_ShapeColumn")};
    }

    @Override
    public String getIconPath() {
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarArcColumn.png";
    }

    @Override
    public AbstractDataPane getChartDataPane(AttributeChangeListener listener) {
        // Every call builds a new anonymous data pane with new field panes, and each
        // SingleDataPane gets the dataset-driven pane first and the cell-driven pane second.
        return new AbstractDataPane(listener) {
            @Override
            protected SingleDataPane createSingleDataPane() {
                return new SingleDataPane(new ShapeColumnDataSetFieldsPane(), new ShapeColumnCellDataFieldsPane());
            }
        };
    }

    @Override
    public AbstractOtherPane[] getAttrPaneArray(AttributeChangeListener listener) {
        return new AbstractOtherPane[]{new ShapeColumnStylePane(), new ShapeColumnOtherPane()};
    }
}
