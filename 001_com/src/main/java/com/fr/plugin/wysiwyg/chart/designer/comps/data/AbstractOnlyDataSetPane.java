/*
 * A chart data pane whose only content is a data set pane built around the fields pane that the
 * subclass supplies. populate fills that pane when it is given a DataSetDefinition, and update
 * returns whatever the pane builds.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.data;

import com.fr.chartx.data.ChartDataDefinitionProvider;
import com.fr.chartx.data.DataSetDefinition;
import com.fr.design.chartx.fields.AbstractDataSetFieldsPane;
import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.chartx.single.DataSetPane;
import com.fr.design.chartx.single.SingleDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public abstract class AbstractOnlyDataSetPane extends AbstractDataPane {
    private DataSetPane dataSetPane;

    public AbstractOnlyDataSetPane(AttributeChangeListener listener) {
        super(listener);
    }

    @Override
    protected JPanel createContentPane() {
        // dataSetPane is assigned only here, so populate and update rely on the content pane
        // having been created first.
        dataSetPane = new DataSetPane(createDataSetPane());
        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        contentPane.add(dataSetPane, BorderLayout.CENTER);
        return contentPane;
    }

    protected abstract AbstractDataSetFieldsPane createDataSetPane();

    @Override
    protected SingleDataPane createSingleDataPane() {
        return null;
    }

    @Override
    protected void populate(ChartDataDefinitionProvider chartCollection) {
        // Any other provider type, including null, is ignored and the pane keeps its current
        // values.
        if (chartCollection instanceof DataSetDefinition) {
            dataSetPane.populateBean((DataSetDefinition) chartCollection);
        }
    }

    @Override
    protected ChartDataDefinitionProvider update() {
        return dataSetPane.updateBean();
    }


}
