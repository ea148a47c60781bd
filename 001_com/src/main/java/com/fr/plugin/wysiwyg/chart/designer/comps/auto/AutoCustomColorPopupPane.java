/*
 * Auto/custom pane that picks a color through a ColorSelectBox. populate and setColor both write
 * the box's selection, and update reads the selection back into a new AutoCustomColor.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.auto;

import com.fr.design.i18n.Toolkit;
import com.fr.design.style.color.ColorSelectBox;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomColor;

import java.awt.Color;

/**
 * <pre>
 *     颜色选择控件, 使用 {@link ColorSelectBox} 选择颜色
 * </pre>
 */
public class AutoCustomColorPopupPane extends AutoCustomPane<AutoCustomColor, ColorSelectBox> {

    public AutoCustomColorPopupPane() {
        // The no-argument form labels the row with the localized chart color text.
        this(Toolkit.i18nText("Fine-Design_Chart_Color"));
    }

    public AutoCustomColorPopupPane(String text) {
        super(text);
    }

    /**
     * 创建内部的自定义控件
     *
     * @return
     */
    @Override
    protected ColorSelectBox createCustomPane() {
        return new ColorSelectBox(155);
    }

    /**
     * Changes only the selected color; the auto/custom button and the visibility of the box stay
     * as they are.
     */
    public void setColor(Color color) {
        getCustomPane().setSelectObject(color);
    }

    /**
     * 填充数据
     *
     * @param ob
     */
    @Override
    protected void populate(AutoCustomColor ob) {
        // The bean's color becomes the box's selected object, which update later reads back.
        getCustomPane().setSelectObject(ob.getColor());
    }

    /**
     * 更新数据
     *
     * @return
     */
    @Override
    protected AutoCustomColor update() {
        // Builds a fresh bean each time, so only the color travels from the box; the auto flag is
        // added by updateBean.
        AutoCustomColor customColor = new AutoCustomColor();
        customColor.setColor(getCustomPane().getSelectObject());
        return customColor;
    }
}
