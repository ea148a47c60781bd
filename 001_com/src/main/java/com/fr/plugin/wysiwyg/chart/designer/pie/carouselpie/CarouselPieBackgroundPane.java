/*
 * Builds the background settings page for a carousel pie chart and copies values between its
 * editors and the chart. The page stacks two expandable sections: a border editor with radius and
 * a background editor. populateBean loads the chart graphic's background border and the chart's
 * general info into the editors, and updateBean writes them back. Both bean methods depend on
 * createContentPane having run first, because that is where the editor fields are assigned.
 */
package com.fr.plugin.wysiwyg.chart.designer.pie.carouselpie;

import com.fr.design.i18n.Toolkit;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieChart;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.designer.component.background.VanChartBackgroundPane;
import com.fr.van.chart.designer.component.border.VanChartBorderPane;
import com.fr.van.chart.designer.component.border.VanChartBorderWithRadiusPane;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * 轮播饼图背景设置
 */
public class CarouselPieBackgroundPane extends ExtendedScrollPane<CarouselPieChart> {

    /**
     * Created lazily in createBorderPane, so a repeated layout build keeps the same border editor.
     */
    private VanChartBorderPane borderPane;
    private VanChartBackgroundPane backgroundPane;

    @Override
    protected JPanel createContentPane() {
        // Each row holds one expandable section and a null second cell, so the sections sit in one
        // column: border first, then background.
        Component[][] components = new Component[][]{
                new Component[]{createBorderPane(), null},
                new Component[]{createBackgroundPane(), null}
        };
        return TableLayout4VanChartHelper.createGapTableLayoutPane(components);
    }

    private JPanel createBorderPane() {
        // A repeated call wraps the existing border editor instead of replacing it, unlike
        // createBackgroundPane.
        if (null == borderPane) {
            borderPane = new VanChartBorderWithRadiusPane();
        }
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Border"), borderPane);
    }

    private JPanel createBackgroundPane() {
        // Replaced on every call, so populate and update reach the most recently built background
        // editor.
        backgroundPane = new VanChartBackgroundPane();
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Background"), backgroundPane);
    }

    @Override
    public void populateBean(CarouselPieChart ob) {
        // The border comes from the chart's graphic, but the background comes from the chart's
        // general info; updateBean mirrors the same split.
        borderPane.populate(ob.getGraphic().getBackgroundBorder());
        backgroundPane.populate(ob.getGeneralInfo());
    }

    @Override
    public void updateBean(CarouselPieChart ob) {
        borderPane.update(ob.getGraphic().getBackgroundBorder());
        backgroundPane.update(ob.getGeneralInfo());
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Chart_Background");
    }
}
