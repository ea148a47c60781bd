/*
 * Auto/custom pane for chart text style, whose custom part is a ChartTextAttrPane. It replaces the
 * base layout with its own two stacked tables. populate loads the bean's text style into the
 * attribute pane, and update reads it back through updateFRFont. The nested OnlyFamilySizeColor
 * and OnlyFamilySize subclasses keep this layout and mapping and swap in reduced attribute panes.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.auto;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.layout.TableLayout;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomTextFont;
import com.fr.plugin.wysiwyg.chart.designer.BigScreenCompatibleUIUtils;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class AutoCustomTextFontPane extends AutoCustomPane<AutoCustomTextFont, ChartTextAttrPane> {

    /**
     * Constructor
     *
     * @param text
     */
    public AutoCustomTextFontPane(String text) {
        super(text);
    }

    /**
     * 获取自定义控件
     *
     * @return 自定义控件
     */
    @Override
    protected ChartTextAttrPane createCustomPane() {
        return new ChartTextAttrPane();
    }

    @Override
    protected void addContentPane(UILabel label, UIButtonGroup<Integer> autoCustom) {
        // Both tables use a filling first column and one preferred-height row.
        double p = TableLayout.PREFERRED;
        double f = TableLayout.FILL;

        // label & button group 大小
        double labelAndButtonW = 155;
        double labelW = 60;
        // The label column takes the remaining width and the button group gets a fixed 155.
        double[] labelAndButtonCol = {f, labelAndButtonW};
        // The custom column is 165 (155 plus 10), so the attribute pane is 10 pixels wider than
        // the button group above it.
        double[] customCol = {f, labelAndButtonW + 10};
        double[] row = {p};

        // 第一行内容
        Component[][] firstRowComp = new Component[][]{{label, autoCustom}};
        // 第 2 - n 行内容
        Component[][] customRowComp = new Component[][]{{null, getCustomPane()}};

        JPanel northPane = TableLayoutHelper.createTableLayoutPane(firstRowComp, row, labelAndButtonCol);
        // This table is never handed to check, and customWrapPane stays null here, so in auto mode
        // only the ChartTextAttrPane inside it is hidden.
        JPanel customPane = TableLayoutHelper.createTableLayoutPane(customRowComp, row, customCol);

        JPanel innerPane = new JPanel(new BorderLayout());
        innerPane.add(northPane, BorderLayout.CENTER);
        // The custom row goes to SOUTH so it sits directly under the label/button row.
        innerPane.add(customPane, BorderLayout.SOUTH);


        this.setLayout(new BorderLayout());
        // Under BorderLayout, NORTH keeps the content at its preferred height instead of
        // stretching it to fill the pane.
        this.add(innerPane, BorderLayout.NORTH);
    }

    /**
     * 初始化控件方法
     *
     * @param ob
     */
    @Override
    protected void populate(AutoCustomTextFont ob) {
        getCustomPane().populate(ob.getTextStyle());
    }

    /**
     * 更新控制Bean
     *
     * @return 更新后的Bean
     */
    @Override
    protected AutoCustomTextFont update() {
        AutoCustomTextFont textFont = new AutoCustomTextFont();

        // The style comes from updateFRFont; the auto flag is added by updateBean.
        textFont.setTextStyle(getCustomPane().updateFRFont());
        return textFont;
    }

    /**
     * 只包含 字族 字体 大小 颜色
     */
    public static class OnlyFamilySizeColor extends AutoCustomTextFontPane {
        public OnlyFamilySizeColor(String text) {
            super(text);
        }

        @Override
        protected ChartTextAttrPane createCustomPane() {
            // Only the attribute pane changes to one with family, size and color; layout and bean
            // mapping are inherited.
            return BigScreenCompatibleUIUtils.compatibleFontWithFamilySizeColorPane();
        }
    }

    /**
     * 只包含 字族 字体 大小
     */
    public static class OnlyFamilySize extends AutoCustomTextFontPane {
        public OnlyFamilySize(String text) {
            super(text);
        }

        @Override
        protected ChartTextAttrPane createCustomPane() {
            // Same as above but without the color control.
            return BigScreenCompatibleUIUtils.compatibleFontWithFamilySizePane();
        }

    }

}
