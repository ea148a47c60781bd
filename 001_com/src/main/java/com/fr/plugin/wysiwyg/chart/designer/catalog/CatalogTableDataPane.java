/*
 * Data-set field pane for the catalog chart. The theme name is typed as text, the node name is
 * picked from a column combo, and the node content from a UIComboBoxWithNone. Both component
 * methods lazily create the same three controls. populateBean and updateBean move the theme name
 * as text and the node fields through populateField and updateField.
 */
package com.fr.plugin.wysiwyg.chart.designer.catalog;

import com.fr.design.chartx.fields.AbstractDataSetFieldsPane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.extended.chart.UIComboBoxWithNone;
import com.fr.plugin.wysiwyg.chart.catalog.CatalogColumnFieldCollection;

import java.awt.Component;

public class CatalogTableDataPane extends AbstractDataSetFieldsPane<CatalogColumnFieldCollection> {
    private UITextField themeName;
    private UIComboBox nodeName;
    private UIComboBoxWithNone nodeContent;

    protected String[] fieldLabels() {
        return new String[]{
                Toolkit.i18nText("FR-Plugin_Design_Theme_Name"),
                Toolkit.i18nText("FR-Plugin_Design_Node_Name"),
                Toolkit.i18nText("FR-Plugin_Design_Node_Content"),
        };
    }

    /**
     * Returns the controls in label order: theme name, node name, node content.
     */
    protected Component[] fieldComponents() {
        if (nodeName == null) {
            themeName = new UITextField();
            nodeName = new UIComboBox();
            nodeContent = new UIComboBoxWithNone();
        }
        return new Component[]{this.themeName, this.nodeName, this.nodeContent};
    }

    @Override
    protected UIComboBox[] filedComboBoxes() {
        // Builds all three fields if this runs first, so fieldComponents reuses them.
        if (nodeName == null) {
            themeName = new UITextField();
            nodeName = new UIComboBox();
            nodeContent = new UIComboBoxWithNone();
        }
        // themeName is not a combo, so only the node name and node content combos reach the
        // parent's combo handling.
        return new UIComboBox[]{this.nodeName, this.nodeContent};
    }

    @Override
    public void populateBean(CatalogColumnFieldCollection dataConf) {
        themeName.setText(dataConf.getThemeName());
        populateField(nodeName, dataConf.getNodeName());
        populateField(nodeContent, dataConf.getNodeContent());
    }

    public CatalogColumnFieldCollection updateBean() {
        CatalogColumnFieldCollection dataConfig = new CatalogColumnFieldCollection();
        // The theme name is copied straight from the text field; the two node fields are filled in
        // place on the new collection.
        dataConfig.setThemeName(themeName.getText());
        updateField(nodeName, dataConfig.getNodeName());
        updateField(nodeContent, dataConfig.getNodeContent());
        return dataConfig;
    }
}
