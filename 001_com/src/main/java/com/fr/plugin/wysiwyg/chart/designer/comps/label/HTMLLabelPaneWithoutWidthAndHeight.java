package com.fr.plugin.wysiwyg.chart.designer.comps.label;

import javax.swing.JPanel;

/**
 * The custom label pane without the width and height fields; the label's size is left as it is.
 */
public class HTMLLabelPaneWithoutWidthAndHeight extends HTMLLabelPane {

    @Override
    protected JPanel createSizePane() {
        // No fields are made, so populate and update leave the label's width and height untouched.
        return null;
    }
}
