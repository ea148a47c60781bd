/*
 * Stacks a border editor above a background editor, each in its own titled expandable section of a
 * two-row table layout, and passes one GeneralInfo through both. The constructors take given panes
 * or build default ones, and the layout is built once at the end of construction. A null pane is
 * replaced there by the result of addBorderPane or addBackgroundPane, which subclasses may
 * override. populate and update always handle the border first and the background second.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.back;

import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.design.i18n.Toolkit;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.designer.component.background.VanChartBackgroundPane;
import com.fr.van.chart.designer.component.border.VanChartBorderPane;
import com.fr.van.chart.designer.component.border.VanChartBorderWithRadiusPane;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class BackAndBorderPane extends JPanel {

    private VanChartBackgroundPane backgroundPane;

    private VanChartBorderPane borderPane;

    public BackAndBorderPane() {
        this(new VanChartBackgroundPane(), new VanChartBorderPane());
    }

    public BackAndBorderPane(VanChartBorderPane borderPane) {
        this(new VanChartBackgroundPane(), borderPane);
    }

    public BackAndBorderPane(VanChartBackgroundPane backgroundPane) {
        this(backgroundPane, new VanChartBorderPane());
    }

    /**
     * Either argument may be null; addCompos then fills it from the matching add* factory. Because
     * that happens during construction, an overriding factory runs before the subclass's own
     * fields are initialised.
     */
    public BackAndBorderPane(VanChartBackgroundPane backgroundPane, VanChartBorderPane borderPane) {
        this.backgroundPane = backgroundPane;
        this.borderPane = borderPane;
        addCompos();
    }

    private void addCompos() {
        // Each row holds one section in its first cell and null in the second, so the border
        // section sits above the background section.
        Component[][] components = new Component[][]{
                new Component[]{createBorderPane(), null},
                new Component[]{createBackPane(), null},
        };
        JPanel contentPane = TableLayout4VanChartHelper.createTableLayoutPane(components);
        this.setLayout(new BorderLayout());
        this.add(contentPane, BorderLayout.CENTER);
    }


    /**
     * 边框的面板
     *
     * @return 边框面板
     */
    private JPanel createBorderPane() {
        // Only a null border pane is replaced, so a pane passed to a constructor is kept as given.
        if (null == borderPane) {
            this.borderPane = addBorderPane();
        }
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Border"),
                this.borderPane);
    }

    /**
     * 边框面板
     *
     * @return 要添加的边框面板
     */
    public VanChartBorderPane addBorderPane() {
        // Default used when no border pane was supplied: a border editor that also offers a corner
        // radius.
        return new VanChartBorderWithRadiusPane();
    }

    /**
     * 背景的面板
     *
     * @return 背景的面板
     */
    private JPanel createBackPane() {
        if (null == backgroundPane) {
            this.backgroundPane = addBackgroundPane();
        }
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Background"),
                this.backgroundPane);

    }

    /**
     * 背景面板
     *
     * @return 要添加的背景面板
     */
    public VanChartBackgroundPane addBackgroundPane() {
        return new VanChartBackgroundPane();
    }

    /**
     * 刷新页面
     *
     * @param generalInfo 配置信息
     */
    public void populate(GeneralInfo generalInfo) {
        // Both panes are non-null here because addCompos has filled any missing one during
        // construction.
        this.borderPane.populate(generalInfo);
        this.backgroundPane.populate(generalInfo);
    }

    /**
     * 更新数据
     *
     * @param generalInfo 属性配置
     */
    public void update(GeneralInfo generalInfo) {
        this.borderPane.update(generalInfo);
        this.backgroundPane.update(generalInfo);
    }
}
