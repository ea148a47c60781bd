/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chart.series.SeriesCondition.impl;

import com.fr.design.beans.BasicBeanPane;
import com.fr.js.FormHyperlinkProvider;

import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.util.HashMap;

/** Edits a link that jumps to another widget of the form; the north pane holds its name. */
public class FormHyperlinkPane extends BasicBeanPane<FormHyperlinkProvider> {

    private final HashMap hyperLinkEditorMap;
    private final boolean needRenamePane;
    private FormHyperlinkProvider hyperlink;

    public FormHyperlinkPane() {
        this(new HashMap(), true);
    }

    public FormHyperlinkPane(HashMap hyperLinkEditorMap, boolean needRenamePane) {
        this.hyperLinkEditorMap = hyperLinkEditorMap;
        this.needRenamePane = needRenamePane;
        setLayout(new BorderLayout());
        addNorthPane(new JPanel());
    }

    protected void addNorthPane(JPanel northPane) {
        add(northPane, BorderLayout.NORTH);
    }

    protected boolean needRenamePane() {
        return needRenamePane;
    }

    public HashMap getHyperLinkEditorMap() {
        return hyperLinkEditorMap;
    }

    @Override
    public void populateBean(FormHyperlinkProvider formHyperlink) {
        this.hyperlink = formHyperlink;
    }

    @Override
    public FormHyperlinkProvider updateBean() {
        FormHyperlinkProvider link = hyperlink == null ? new FormHyperlinkProvider() : hyperlink;
        updateBean(link);
        return link;
    }

    @Override
    public void updateBean(FormHyperlinkProvider formHyperlink) {
        this.hyperlink = formHyperlink;
    }

    @Override
    protected String title4PopupWindow() {
        return "Form Link";
    }

    /** The chart's variant without the name field. */
    public static class ChartNoRename extends FormHyperlinkPane {

        public ChartNoRename() {
            super(new HashMap(), false);
        }
    }

    /** The chart's variant that also sets the jump's animation. */
    public static class ChartHasAnimateType extends FormHyperlinkPane {

        public ChartHasAnimateType() {
            super(new HashMap(), true);
        }
    }
}
