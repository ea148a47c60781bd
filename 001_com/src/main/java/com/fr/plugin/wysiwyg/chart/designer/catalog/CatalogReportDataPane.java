/*
 * Cell-data field pane for the catalog chart. A plain text field holds the theme name, and two
 * formula inputs hold the node name and node content. fieldComponents supplies all three controls
 * for the layout, in label order, while formulaPanes returns only the two formula panes.
 * populateBean and updateBean copy the theme name as text and the node fields through
 * populateField and updateField.
 */
package com.fr.plugin.wysiwyg.chart.designer.catalog;

import com.fr.design.chartx.fields.AbstractCellDataFieldsPane;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.catalog.CatalogColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.designer.DefaultTinyFormulaPane;

import java.awt.Component;

public class CatalogReportDataPane extends AbstractCellDataFieldsPane<CatalogColumnFieldCollection> {
    private UITextField themeName;
    private TinyFormulaPane nodeName;
    private TinyFormulaPane nodeContent;

    protected String[] fieldLabels() {
        return new String[]{
                Toolkit.i18nText("FR-Plugin_Design_Theme_Name"),
                Toolkit.i18nText("FR-Plugin_Design_Node_Name"),
                Toolkit.i18nText("FR-Plugin_Design_Node_Content"),
        };
    }

    /**
     * This method and formulaPanes both build all three controls on the first call, using a null
     * nodeName as the test. Whichever runs first creates them and the other reuses them.
     */
    protected Component[] fieldComponents() {
        if (nodeName == null) {
            themeName = new UITextField();
            nodeName = new DefaultTinyFormulaPane();
            nodeContent = new DefaultTinyFormulaPane();
        }
        return new Component[]{this.themeName, this.nodeName, this.nodeContent};
    }

    @Override
    protected TinyFormulaPane[] formulaPanes() {
        if (nodeName == null) {
            themeName = new UITextField();
            nodeName = new DefaultTinyFormulaPane();
            nodeContent = new DefaultTinyFormulaPane();
        }
        // themeName is left out because it is a text field, not a formula pane; its value is
        // copied directly with setText and getText.
        return new TinyFormulaPane[]{this.nodeName, this.nodeContent};
    }

    @Override
    public void populateBean(CatalogColumnFieldCollection dataConf) {
        // The theme name is plain text, so it bypasses populateField.
        themeName.setText(dataConf.getThemeName());
        populateField(nodeName, dataConf.getNodeName());
        populateField(nodeContent, dataConf.getNodeContent());

    }

    public CatalogColumnFieldCollection updateBean() {
        CatalogColumnFieldCollection dataConfig = new CatalogColumnFieldCollection();
        dataConfig.setThemeName(themeName.getText());
        updateField(nodeName, dataConfig.getNodeName());
        updateField(nodeContent, dataConfig.getNodeContent());
        return dataConfig;
    }

}
