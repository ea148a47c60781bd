/*
 * Base pane for settings that are either automatic or custom. A two-button group (index 0 auto, 1
 * custom) sits beside a label, and a subclass-built custom component is visible only while custom
 * is selected. The constructor calls initComponents, which calls the overridable createCustomPane
 * and addContentPane before any subclass field is initialized. populateBean sets the buttons from
 * isAuto, lets the subclass fill its component, then refreshes visibility. updateBean asks the
 * subclass for a new bean and stamps the auto flag from the buttons. getPreferredSize collapses
 * the pane to a fixed height while custom is hidden, so containers need no height handling.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.auto;

import com.fr.design.beans.BasicBeanPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.attr.AbstractAutoCustom;
import com.fr.stable.StringUtils;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <pre>
 *     自动设置和自定义的 统一面板控件
 *     规范: 控制显示/隐藏只修改显示的控件, 不需要处理其他控件高度更改情况(已经在这里统一修改)
 * </pre>
 *
 */
public abstract class AutoCustomPane<T extends AbstractAutoCustom, F extends JComponent> extends BasicBeanPane<T> {


    /**
     * 自定义控件
     */
    private F customPane;

    /**
     * 自定义控件外层panel
     */
    private JPanel customWrapPane;

    /**
     * Height reported by getPreferredSize while auto is selected and the custom part is hidden.
     */
    private static final int HEIGHT = 32; // 高度

    /**
     * 按钮控件
     */
    private UIButtonGroup<Integer> autoCustom;


    /**
     * 除按钮控件外的控件
     *
     * @return customPane 自定义控件
     */
    protected F getCustomPane() {
        return customPane;
    }

    /**
     * createCustomPane and addContentPane run from here, during superclass construction, so
     * overrides must not rely on the subclass's own instance fields.
     */
    public AutoCustomPane(String text) {
        initComponents(text);
    }

    private void initComponents(String labelText) {

        // The order of the two labels fixes index 0 as auto and 1 as custom, which
        // visibleCustomPane, populateBean and updateBean all depend on.
        autoCustom = new UIButtonGroup<Integer>(new String[]{this.autoString(), this.customString()});
        // 创建自定义控件
        customPane = this.createCustomPane();

        autoCustom.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Each user switch goes through checkUserChange, a hook subclasses can override to
                // react before or instead of the visibility update.
                checkUserChange(autoCustom.getSelectedIndex());
            }
        });

        final UILabel labelName = new UILabel(labelText) {
            public Dimension getPreferredSize() {
                // A fixed 60-pixel label width keeps the button groups of stacked panes aligned.
                return new Dimension(60, super.getPreferredSize().height);
            }
        };

        // customPane is created above this call because the default addContentPane places it in
        // the layout.
        addContentPane(labelName, autoCustom);
    }

    /**
     * 自动选项
     *
     * @return
     */
    protected String autoString() {
        return Toolkit.i18nText("Fine-Design_Chart_Automatic");
    }

    /**
     * 自定义选项
     *
     * @return
     */
    protected String customString() {
        return Toolkit.i18nText("Fine-Design_Chart_Custom");
    }

    /**
     * 创建自定义控件
     *
     * @return f 控件
     */
    protected abstract F createCustomPane();

    /**
     * 自定义控件lebel
     * <br>
     * 通过是否显示判断是否需要
     *
     * @return 控件label
     */
    protected String secondRowLabelString() {
        // An empty string keeps the single-table layout. Any other text switches addContentPane to
        // the two-row layout and creates customWrapPane.
        return "";
    }

    /**
     * 容器
     *
     * @param label
     * @param autoCustom
     */
    protected void addContentPane(UILabel label, UIButtonGroup<Integer> autoCustom) {
        // 单行 或 两行自定义布局
        if (StringUtils.isEmpty(secondRowLabelString())) {
            // In this branch customWrapPane stays null, so populateCheck toggles only customPane
            // and its table cell stays in place.
            this.add(TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{{label, autoCustom}, {null, customPane}}));
        } else {
            //  第一行
            JPanel northPane = TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{{label, autoCustom}});
            // 第二行
            customWrapPane = TableLayout4VanChartHelper.createGapTableLayoutPane(secondRowLabelString(), customPane, 143);
            // A 12-pixel left inset indents the second row under the first.
            customWrapPane.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
            // 添加
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(northPane, BorderLayout.NORTH);
            panel.add(customWrapPane, BorderLayout.CENTER);

            // The wrapper holds the label and custom pane, so hiding it removes the whole second
            // row.
            this.add(panel);
        }
    }

    /**
     * 展示或隐藏组件
     *
     * @param component 组件
     * @param visible   是否显示
     */
    protected void check(JComponent component, boolean visible) {
        component.setVisible(visible);
    }

    /**
     * 控制自定义控件显示
     *
     * @param selectIndex 选择的索引
     * @return 是否显示
     */
    protected boolean visibleCustomPane(int selectIndex) {
        // Custom is index 1, so index 0 hides the custom part and index 1 shows it.
        return selectIndex == 1;
    }

    protected void checkUserChange(int index) {
        // The index argument is not used; populateCheck reads the selection again from the button
        // group.
        populateCheck();
    }

    private void populateCheck() {
        // Visibility always follows the button group's current selection, both after a user switch
        // and after populateBean.
        check(getCustomPane(), visibleCustomPane(autoCustom.getSelectedIndex()));
        if (customWrapPane != null) {
            // Null in the single-table layout, so only the two-row layout also hides the
            // second-row label.
            check(customWrapPane, visibleCustomPane(autoCustom.getSelectedIndex()));
        }
    }

    /**
     * 获取首选尺寸
     *
     * @return 尺寸
     */
    @Override
    public Dimension getPreferredSize() {

        Dimension preferredSize = super.getPreferredSize();

        // For a preferred size of 200x120, auto gives 200x32 and custom gives 200x120, so only the
        // height changes.
        return this.visibleCustomPane(autoCustom.getSelectedIndex()) ? preferredSize : new Dimension((int) preferredSize.getWidth(), HEIGHT);
    }

    /**
     * Subclasses copy their own fields from the bean into the custom component; the auto flag is
     * handled by populateBean.
     */
    protected abstract void populate(T ob);

    /**
     * 更新控制Bean
     *
     * @return 更新后的Bean
     */
    protected abstract T update();

    /**
     * 初始化控件方法
     *
     * @param ob
     */
    public void populateBean(T ob) {
        // A null bean leaves the buttons as they are and skips populate, but visibility is still
        // refreshed below.
        if (ob != null) {
            this.autoCustom.setSelectedIndex(ob.isAuto() ? 0 : 1);
            this.populate(ob);
        }
        this.populateCheck();
        // Marks the layout stale so the possibly changed preferred height is used on the next
        // layout pass.
        this.invalidate();
    }

    /**
     * 获得选择的索引
     * <br>
     * 0: auto, 1: custom
     *
     * @return
     */
    public int getSelectIndex() {
        return this.autoCustom.getSelectedIndex();
    }

    /**
     * 更新控制Bean
     *
     * @return 更新后的Bean
     */
    public T updateBean() {
        // update returns a new bean, and its auto flag is overwritten here, so subclasses never
        // need to set it.
        T ob = this.update();
        ob.setAuto(this.autoCustom.getSelectedIndex() == 0);
        return ob;
    }

    /**
     * 弹出窗口时候显示的Title
     *
     * @return
     */
    protected String title4PopupWindow() {
        // No popup title by default.
        return "";
    }
}
