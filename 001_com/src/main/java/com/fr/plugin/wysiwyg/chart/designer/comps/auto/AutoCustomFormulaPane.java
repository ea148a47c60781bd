/*
 * Auto/custom pane with an inline DefaultTinyFormulaPane for editing a formula. populate shows the
 * bean's formula content text, and update writes the edited text back into a new
 * AutoCustomFormula.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.auto;

import com.fr.design.formula.TinyFormulaPane;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomFormula;
import com.fr.plugin.wysiwyg.chart.designer.DefaultTinyFormulaPane;

/**
 * <p>
 *     公式编辑 内嵌在本身
 * </p>
 */
public class AutoCustomFormulaPane extends AutoCustomPane<AutoCustomFormula, TinyFormulaPane> {

    /**
     * Constructor
     *
     * @param text
     */
    public AutoCustomFormulaPane(String text) {
        super(text);
    }

    /**
     * 获取自定义控件
     *
     * @return 自定义控件
     */
    @Override
    protected TinyFormulaPane createCustomPane() {
        return new DefaultTinyFormulaPane();
    }

    /**
     * 初始化控件方法
     *
     * @param ob
     */
    @Override
    protected void populate(AutoCustomFormula ob) {
        // Only the formula's content string reaches the editor.
        getCustomPane().populateBean(ob.getFormula().getContent());
    }


    /**
     * 更新控制Bean
     *
     * @return 更新后的Bean
     */
    @Override
    protected AutoCustomFormula update() {
        AutoCustomFormula autoCustomFormula = new AutoCustomFormula();
        // The edited text goes into the formula object that the new bean already holds; no new
        // formula is assigned.
        autoCustomFormula.getFormula().setContent(getCustomPane().updateBean());
        return autoCustomFormula;
    }
}
