/*
 * Form hyperlink pane that puts a NorthPane in the north area in place of the superclass's own
 * panel. After each superclass populate or update, it passes the same hyperlink through that north
 * pane.
 */
package com.fr.plugin.wysiwyg.report.hyperlink;

import com.fr.design.chart.series.SeriesCondition.impl.FormHyperlinkPane;
import com.fr.js.FormHyperlinkProvider;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.JPanel;

public class DuchampFormHyperlinkPane extends FormHyperlinkPane {
    private NorthPane northPane;

    public DuchampFormHyperlinkPane(HashMap hyperLinkEditorMap, boolean needRenamePane) {
        super(hyperLinkEditorMap, needRenamePane);
    }

    public DuchampFormHyperlinkPane() {
    }

    /**
     * The panel passed in is not used; a NorthPane built with this pane's rename setting is added
     * at the north instead.
     */
    protected void addNorthPane(JPanel northPane) {
        this.northPane = new NorthPane(needRenamePane());
        add(this.northPane, BorderLayout.NORTH);
    }

    @Override
    public void populateBean(FormHyperlinkProvider formHyperlink) {
        super.populateBean(formHyperlink);
        // Runs after the superclass, so the north pane's values are applied last.
        northPane.populateBean(formHyperlink);
    }


    @Override
    public void updateBean(FormHyperlinkProvider formHyperlink) {
        super.updateBean(formHyperlink);
        northPane.updateBean(formHyperlink);
    }
}
