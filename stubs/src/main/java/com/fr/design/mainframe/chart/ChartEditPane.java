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
        com.fr.chartx.attr.ChartProvider chart = collection == null ? null : collection.getSelectedChartProvider();
        String id = chart == null ? null : chart.getID();
        if (id == null ? chartID != null : !id.equals(chartID)) {
            createAttrPanes(id);
        }
        populating = true;
        try {
            for (AbstractChartAttrPane pane : attrPanes) {
                pane.populate(collection);
            }
        } finally {
            populating = false;
        }
    }

    private final List<AbstractChartAttrPane> attrPanes = new java.util.ArrayList<>();
    private String chartID;
    private boolean populating;

    /**
     * The panes the designer side registered for the chart id offers, one tab each: its type pane
     * (unless it is an invisible one, meaning no type choice) and its data pane when it gives them, then its attribute panes.
     */
    private void createAttrPanes(String id) {
        chartID = id;
        attrPanes.clear();
        removeAll();
        Object ui = id == null ? null : com.fr.chart.charttypes.ChartTypeManager.getInstance().getUI(id);
        if (ui instanceof com.fr.design.chart.fun.impl.AbstractChartTypeUI) {
            com.fr.design.gui.frpane.AttributeChangeListener listener = new com.fr.design.gui.frpane.AttributeChangeListener() {
                @Override
                public void attributeChange() {
                    if (!populating) {
                        update();
                    }
                }
            };
            com.fr.design.chart.fun.impl.AbstractChartTypeUI typeUI = (com.fr.design.chart.fun.impl.AbstractChartTypeUI) ui;
            List<AbstractChartAttrPane> panes = new java.util.ArrayList<>();
            com.fr.design.mainframe.chart.gui.type.AbstractChartTypePane typePane = typeUI.getPlotTypePane();
            if (typePane != null && !(typePane instanceof com.fr.design.chart.fun.impl.InvisibleChartTypePane)) {
                panes.add(new TypeTab(typePane));
            }
            AbstractChartAttrPane dataPane = typeUI.getChartDataPane(listener);
            if (dataPane != null) {
                panes.add(dataPane);
            }
            AbstractChartAttrPane[] attrPaneArray = typeUI.getAttrPaneArray(listener);
            if (attrPaneArray != null) {
                panes.addAll(java.util.Arrays.asList(attrPaneArray));
            }
            javax.swing.JTabbedPane tabs = new javax.swing.JTabbedPane();
            for (AbstractChartAttrPane pane : panes) {
                pane.addAttributeChangeListener(listener);
                attrPanes.add(pane);
                tabs.addTab(pane.getTitle(), pane);
            }
            setLayout(new java.awt.BorderLayout());
            add(tabs, java.awt.BorderLayout.CENTER);
        }
        revalidate();
    }

    /** The Type tab: the chart type's own type pane, filled from and written to the chart. */
    private static class TypeTab extends AbstractChartAttrPane {
        private final com.fr.design.mainframe.chart.gui.type.AbstractChartTypePane typePane;

        TypeTab(com.fr.design.mainframe.chart.gui.type.AbstractChartTypePane typePane) {
            this.typePane = typePane;
            removeAll();
            add(typePane, java.awt.BorderLayout.CENTER);
        }

        @Override
        protected String title4PopupWindow() {
            return "Type";
        }

        @Override
        @SuppressWarnings("unchecked")
        public void populate(ChartCollection collection) {
            if (typePane instanceof com.fr.design.chart.fun.impl.DefaultChartTypePane && collection != null) {
                ((com.fr.design.chart.fun.impl.DefaultChartTypePane<Object>) typePane).populateBean(collection.getSelectedChartProvider());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void update(ChartCollection collection) {
            if (typePane instanceof com.fr.design.chart.fun.impl.DefaultChartTypePane && collection != null) {
                ((com.fr.design.chart.fun.impl.DefaultChartTypePane<Object>) typePane).updateBean(collection.getSelectedChartProvider());
            }
        }
    }

    /** The panes of the chart being edited: its Type and Data tabs when it has them, then its attribute panes. */
    public List<AbstractChartAttrPane> getAttrPanes() {
        return attrPanes;
    }

    /** Writes every attribute pane into the edited collection and tells the listeners. */
    public void update() {
        if (collection == null) {
            return;
        }
        for (AbstractChartAttrPane pane : attrPanes) {
            pane.update(collection);
        }
        fireChanged();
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
