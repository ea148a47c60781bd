/*
 * Auto/custom pane whose custom part is a FixedGradientBar with two color points. The first point
 * stands for the bean's start color and the second for its end color. populate and setColors write
 * both points, and update reads them back into a new AutoCustomGradientColor.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.auto;

import com.fr.design.i18n.Toolkit;
import com.fr.design.style.background.gradient.FixedGradientBar;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomGradientColor;

import java.awt.Color;

/**
 * <p>
 *     控制渐变色控件
 * </p>
 *
 */
public class AutoCustomGradientColorPane extends AutoCustomPane<AutoCustomGradientColor, FixedGradientBar> {

    /**
     * 构造函数
     */
    public AutoCustomGradientColorPane() {
        // The no-argument form labels the row with the localized chart color text.
        this(Toolkit.i18nText("Fine-Design_Chart_Color"));
    }

    /**
     * 构造函数
     * 指定Label名称
     *
     * @param text
     */
    public AutoCustomGradientColorPane(String text) {
        super(text);
    }

    /**
     * 创建自定义控件
     *
     * @return
     */
    @Override
    protected FixedGradientBar createCustomPane() {
        return new FixedGradientBar(4, 150);
    }

    /**
     * 初始化控件方法
     *
     * @param ob
     */
    @Override
    protected void populate(AutoCustomGradientColor ob) {
        // Goes through setColors, so loading a bean and setting colors by hand follow the same
        // path.
        setColors(ob.getStartColor(), ob.getEndColor());
    }


    /**
     * 设置颜色
     *
     * @param topColor    顶部颜色
     * @param bottomColor 底部颜色
     */
    public void setColors(Color topColor, Color bottomColor) {
        // Point P1 takes the top or start color and P2 the bottom or end color. update reads the
        // points in the same order, so swapping them here alone would reverse a saved gradient.
        getCustomPane().getSelectColorPointBtnP1().setColorInner(topColor);
        getCustomPane().getSelectColorPointBtnP2().setColorInner(bottomColor);
    }

    /**
     * 更新控制Bean
     *
     * @return 更新后的Bean
     */
    @Override
    protected AutoCustomGradientColor update() {
        // The auto flag is left to updateBean. Only the two point colors are copied.
        AutoCustomGradientColor result = new AutoCustomGradientColor();
        result.setStartColor(getCustomPane().getSelectColorPointBtnP1().getColorInner());
        result.setEndColor(getCustomPane().getSelectColorPointBtnP2().getColorInner());
        return result;
    }
}
