/*
 * Binds the wisdom tree chart's data-set columns to two combo boxes, node name and node content,
 * which map to the matching column fields of a WisdomTreeColumnFieldCollection. Node content uses
 * UIComboBoxWithNone while node name uses a plain UIComboBox. populateBean selects the stored
 * columns and updateBean builds a new collection from the selections.
 */
package com.fr.plugin.wysiwyg.chart.designer.wisdomtree;

import com.fr.design.chartx.fields.AbstractDataSetFieldsPane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.i18n.Toolkit;
import com.fr.extended.chart.UIComboBoxWithNone;
import com.fr.plugin.wysiwyg.chart.wisdomtree.WisdomTreeColumnFieldCollection;

import java.awt.Component;

public class WisdomTreeTableDataPane extends AbstractDataSetFieldsPane<WisdomTreeColumnFieldCollection> {
    /**
     * Both combo boxes are created lazily by whichever of fieldComponents or filedComboBoxes runs
     * first, so both methods return the same instances in the order of fieldLabels.
     */
    private UIComboBox nodeName;
    private UIComboBoxWithNone nodeContent;

    @Override
    protected String[] fieldLabels() {
        return new String[]{Toolkit.i18nText("FR-Plugin_Design_Node_Name"), Toolkit.i18nText("FR-Plugin_Design_Node_Content")};
    }

    @Override
    protected Component[] fieldComponents() {
        // Only nodeName is checked because both boxes are always assigned together.
        if (nodeName == null) {
            nodeName = new UIComboBox();
            nodeContent = new UIComboBoxWithNone();
        }
        return new Component[]{nodeName, nodeContent};
    }

    @Override
    protected UIComboBox[] filedComboBoxes() {
        if (nodeName == null) {
            nodeName = new UIComboBox();
            nodeContent = new UIComboBoxWithNone();
        }
        return new UIComboBox[]{nodeName, nodeContent};
    }

    @Override
    public void populateBean(WisdomTreeColumnFieldCollection dataConf) {
        populateField(nodeName, dataConf.getNodeName());
        populateField(nodeContent, dataConf.getNodeContent());
    }

    /**
     * 根据面板内容生成数据配置
     *
     * @return 数据配置
     */
    @Override
    public WisdomTreeColumnFieldCollection updateBean() {
        // A fresh collection on every call; updateField fills the column fields returned by its
        // getters.
        WisdomTreeColumnFieldCollection dataConfig = new WisdomTreeColumnFieldCollection();
        updateField(nodeName, dataConfig.getNodeName());
        updateField(nodeContent, dataConfig.getNodeContent());
        return dataConfig;
    }
}
