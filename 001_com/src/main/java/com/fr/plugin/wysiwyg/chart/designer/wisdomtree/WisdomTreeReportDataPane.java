/*
 * Binds the wisdom tree chart's cell data to two formula fields, node name and node content, which
 * map to the matching column fields of a WisdomTreeColumnFieldCollection. populateBean writes each
 * stored formula into its field, and updateBean builds a new collection from the two fields.
 */
package com.fr.plugin.wysiwyg.chart.designer.wisdomtree;

import com.fr.design.chartx.fields.AbstractCellDataFieldsPane;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.DefaultTinyFormulaPane;
import com.fr.plugin.wysiwyg.chart.wisdomtree.WisdomTreeColumnFieldCollection;

import java.awt.Component;

/**
 * 智慧树图表的单元格数据配置
 */
public class WisdomTreeReportDataPane extends AbstractCellDataFieldsPane<WisdomTreeColumnFieldCollection> {
    /**
     * Created lazily by whichever of fieldComponents or formulaPanes runs first, so both return
     * the same two instances in the order of fieldLabels.
     */
    private TinyFormulaPane nodeName;
    private TinyFormulaPane nodeContent;

    @Override
    protected String[] fieldLabels() {
        return new String[]{Toolkit.i18nText("FR-Plugin_Design_Node_Name"), Toolkit.i18nText("FR-Plugin_Design_Node_Content")};
    }

    @Override
    protected Component[] fieldComponents() {
        // Only nodeName is checked because both fields are always assigned together.
        if (nodeName == null) {
            nodeName = new DefaultTinyFormulaPane();
            nodeContent = new DefaultTinyFormulaPane();
        }
        return new Component[]{nodeName, nodeContent};
    }

    @Override
    protected TinyFormulaPane[] formulaPanes() {
        if (nodeName == null) {
            nodeName = new DefaultTinyFormulaPane();
            nodeContent = new DefaultTinyFormulaPane();
        }
        return new TinyFormulaPane[]{nodeName, nodeContent};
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
