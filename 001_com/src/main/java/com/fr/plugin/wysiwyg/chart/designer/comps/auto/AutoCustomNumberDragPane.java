/*
 * Auto/custom pane that edits a number with a UINumberDragPane. populate loads the bean's number
 * into the drag pane, and update reads it back into a new AutoCustomNumber.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.auto;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomNumber;

/**
 * <p>
 *     控制数字大小的控件, 使用拖动控件
 * </p>
 */
public class AutoCustomNumberDragPane extends AutoCustomPane<AutoCustomNumber, UINumberDragPane> {

    /**
     * Constructor
     *
     * @param text
     */
    public AutoCustomNumberDragPane(String text) {
        super(text);
    }

    /**
     * 获取自定义控件
     *
     * @return 自定义控件
     */
    @Override
    protected UINumberDragPane createCustomPane() {
        // Dragging and typing are limited to 0 through 100, so a stored number outside that range
        // is shown within the pane's limits.
        return new UINumberDragPane(0, 100);
    }

    /**
     * 初始化控件方法
     *
     * @param ob
     */
    @Override
    protected void populate(AutoCustomNumber ob) {
        // The number goes through the drag pane's populateBean, so the control and its field both
        // show it.
        getCustomPane().populateBean(ob.getNumber());
    }

    /**
     * 更新控制Bean
     *
     * @return 更新后的Bean
     */
    @Override
    protected AutoCustomNumber update() {
        AutoCustomNumber number = new AutoCustomNumber();
        // Only the number is copied; the auto flag is added later by updateBean.
        number.setNumber(getCustomPane().updateBean());
        return number;
    }
}
