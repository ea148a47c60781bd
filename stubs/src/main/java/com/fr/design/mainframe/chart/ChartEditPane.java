/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.chart;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.design.gui.chart.ChartEditPaneActionListener;

import javax.swing.JPanel;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Edits one chart collection and tells its listeners of each change. */
public class ChartEditPane extends JPanel {

    private final List<ChartEditPaneActionListener> listeners = new CopyOnWriteArrayList<>();
    private ChartCollection collection;

    public void addChartEditPaneActionListener(ChartEditPaneActionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChartEditPaneActionListener(ChartEditPaneActionListener listener) {
        listeners.remove(listener);
    }

    public void populate(ChartCollection collection) {
        this.collection = collection;
    }

    public ChartCollection getCollection() {
        return collection;
    }

    /** Tells the listeners that the chart changed. */
    public void fireChanged() {
        for (ChartEditPaneActionListener listener : listeners) {
            listener.attributeChange(collection);
        }
    }
}
