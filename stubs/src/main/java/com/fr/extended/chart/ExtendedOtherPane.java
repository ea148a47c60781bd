/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.impl.AbstractChartWithData;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/** The "other" pane of a chart: whether it refreshes by itself and how often (in seconds). */
public class ExtendedOtherPane extends AbstractChartAttrPane {

    private JCheckBox refreshEnabled;
    private UISpinner intervalTime;

    @Override
    protected JPanel createContentPane() {
        refreshEnabled = new JCheckBox(com.fr.design.i18n.Toolkit.i18nText("Fine-Design_Chart_Auto_Refresh"));
        intervalTime = createIntervalTime();
        JPanel pane = new JPanel(new BorderLayout(4, 4));
        pane.add(refreshEnabled, BorderLayout.NORTH);
        JPanel row = new JPanel(new BorderLayout(4, 0));
        row.add(new UILabel(com.fr.design.i18n.Toolkit.i18nText("Fine-Design_Chart_Time_Interval")), BorderLayout.WEST);
        row.add(intervalTime, BorderLayout.CENTER);
        pane.add(row, BorderLayout.CENTER);
        return pane;
    }

    protected UISpinner createIntervalTime() {
        return new UISpinner(1, Double.MAX_VALUE, 1, 60);
    }

    @Override
    public void populate(ChartCollection collection) {
        AbstractChartWithData chart = collection.getSelectedChartProvider(AbstractChartWithData.class);
        if (chart != null) {
            refreshEnabled.setSelected(chart.isRefreshEnabled());
            intervalTime.setValue(chart.getAutoRefreshTime());
        }
    }

    @Override
    public void update(ChartCollection collection) {
        AbstractChartWithData chart = collection.getSelectedChartProvider(AbstractChartWithData.class);
        if (chart != null) {
            chart.setRefreshEnabled(refreshEnabled.isSelected());
            chart.setAutoRefreshTime(intervalTime.getValue());
        }
    }

    @Override
    protected String title4PopupWindow() {
        return com.fr.design.i18n.Toolkit.i18nText("Fine-Design_Chart_Other");
    }
}
