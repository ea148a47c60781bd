/*
 * Pairs a label naming one replaceable database type with a combo box listing only the workspace
 * connections of that type, forming one row of the preview pane's replacement grid. Enabling or
 * disabling the pair affects only the combo box, never the label.
 */
package com.fr.plugin.app.reuse.preview.pane;

import com.fr.data.impl.Connection;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.layout.FRGUIPaneFactory;
import com.fr.plugin.app.reuse.tabledata.pane.AppConnectionComboBoxPanel;
import com.talmeria.plugin.app.reuse.data.ReplaceDBType;
import com.talmeria.plugin.app.reuse.utils.DatabaseReplaceHelper;

import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

/**
 * @description: 数据连接类型值对,包含标签和对应的集合选择框
 **/
public class AppConnectionComboBoxPair {
    private final UILabel label;
    private final AppConnectionComboBoxPanel comboBoxPanel;
    private final ReplaceDBType dbType;

    public AppConnectionComboBoxPair(ReplaceDBType dbType) {
        this.label = new UILabel(dbType.getDatabaseType().dbKey().getKey() + ":");
        this.comboBoxPanel = new AppConnectionComboBoxPanel(Connection.class, false) {
            @Override
            protected void filterConnection(Connection connection, String conName, List<String> nameList) {
                super.filterConnection(connection, conName, nameList);
                // After the parent's own filtering, removes every connection name whose parsed
                // database type differs from this pair's type.
                nameList.removeIf(name -> dbType != DatabaseReplaceHelper.parseDBType(name));
            }
        };
        this.dbType = dbType;
    }

    /**
     * Returns the two cells of one grid row: the label, right-aligned in its own panel, followed
     * by the combo box.
     */
    public Component[] getPairs() {
        JPanel labelPane = FRGUIPaneFactory.createRightFlowInnerContainer_S_Pane();
        labelPane.add(label);
        return new Component[]{labelPane, comboBoxPanel};
    }

    public void setEnabled(boolean enabled) {
        comboBoxPanel.setEnabled(enabled);
    }

    public boolean isEnabled() {
        return comboBoxPanel.isEnabled();
    }

    public UILabel getLabel() {
        return label;
    }

    public ReplaceDBType getDbType() {
        return dbType;
    }

    public AppConnectionComboBoxPanel getComboBoxPanel() {
        return comboBoxPanel;
    }
}
