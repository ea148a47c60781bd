/*
 * Auto/custom pane that edits a number with a UISpinner. populate sets the spinner value from the
 * bean, and update reads the value into a new AutoCustomNumber.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.auto;

import com.fr.design.gui.ispinner.UISpinner;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomNumber;

/**
 * <p>
 *     控制数字的控件
 * </p>
 *
 */
public class AutoCustomNumberPane extends AutoCustomPane<AutoCustomNumber, UISpinner> {

    /**
     * Constructor
     *
     * @param text
     */
    public AutoCustomNumberPane(String text) {
        super(text);
    }

    /**
     * 获取自定义控件
     *
     * @return 自定义控件
     */
    @Override
    protected UISpinner createCustomPane() {
        // Accepts 0 up to Integer.MAX_VALUE in steps of 1 and starts at 100 until a bean is
        // loaded.
        return new UISpinner(0, Integer.MAX_VALUE, 1, 100);
    }

    /**
     * 初始化控件方法
     *
     * @param ob
     */
    @Override
    protected void populate(AutoCustomNumber ob) {
        // Loading a bean replaces the starting 100 with the bean's number.
        getCustomPane().setValue(ob.getNumber());
    }

    /**
     * 更新控制Bean
     *
     * @return 更新后的Bean
     */
    @Override
    protected AutoCustomNumber update() {
        AutoCustomNumber number = new AutoCustomNumber();
        number.setNumber(getCustomPane().getValue());
        // The auto flag is stamped afterwards by updateBean.
        return number;
    }
}
