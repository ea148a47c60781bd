/*
 * Edits chart settings on several tabs, each a scroll pane. populate and update work only on the
 * tab selected at the time. The last chart passed to populate is kept. When the user switches
 * tabs, that chart is loaded into the newly shown tab. The change listener is detached for that
 * load and then reattached, so filling the fields is not reported as an edit.
 * addAttributeChangeListener keeps the listener so it can be reattached.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.imp;

import com.fr.chart.impl.AbstractChartWithData;
import com.fr.design.chartx.impl.AbstractOtherPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.UIMultiLineTabGroupPane;

import javax.swing.JPanel;

public abstract class AbstractMultiTabOtherPane<T extends AbstractChartWithData> extends AbstractOtherPane<T>{

    private UIMultiLineTabGroupPane<ExtendedScrollPane> tabGroupPane;
    /**
     * Stays null until the first populate. Tab switches before then only change the card.
     */
    private T chart;

    /**
     * The last listener registered through addAttributeChangeListener, used to reattach it after a
     * tab-switch populate.
     */
    private AttributeChangeListener listener;

    @Override
    protected void populate(T chart) {
        this.chart = chart;
        tabGroupPane.getSelectPane().populateBean(chart);
    }

    @Override
    protected void update(T chart) {
        // Only the selected tab writes into the chart.
        tabGroupPane.getSelectPane().updateBean(chart);
    }

    @Override
    protected JPanel createContentPane() {
        // The field is assigned inside the return, so populate and update can reach the group pane
        // later.
        return tabGroupPane = new UIMultiLineTabGroupPane<ExtendedScrollPane>(initPaneArray()){
            @Override
            protected void tabChanged() {
                super.tabChanged();
                if(AbstractMultiTabOtherPane.this.chart != null){
                    AbstractMultiTabOtherPane.this.removeAttributeChangeListener();
                    AbstractMultiTabOtherPane.this.populate(AbstractMultiTabOtherPane.this.chart);
                    AbstractMultiTabOtherPane.this.addAttributeChangeListener(AbstractMultiTabOtherPane.this.listener);
                }
            }
        };
    }

    @Override
    public void addAttributeChangeListener(AttributeChangeListener listener) {
        this.listener = listener;
        super.addAttributeChangeListener(listener);
    }

    protected abstract ExtendedScrollPane[] initPaneArray();

    @Override
    public abstract String title4PopupWindow();
}
