/*
 * Edits how the carousel pie is drawn: the color scheme, the outer radius (auto or custom), the
 * inner radius with a percent suffix, and the slice border. createContentPane builds three
 * expandable sections and assigns the editor fields. populateBean then copies values from the
 * chart's graphic into the editors, and updateBean writes them back to that same graphic. The
 * fields stay null until the content pane is built, so it must come first.
 */
package com.fr.plugin.wysiwyg.chart.designer.pie.carouselpie;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.designer.BigScreenUIUtils;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomNumberPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.color.GroupColorPane;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieChart;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieGraphic;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.designer.component.border.VanChartBorderPane;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * 轮播饼图图形配置
 */
public class CarouselPieGraphicPane extends ExtendedScrollPane<CarouselPieChart> {

    private GroupColorPane groupColorPane;
    /**
     * Two-choice editor in which index 0 means auto and index 1 reveals the custom number field.
     */
    private AutoCustomNumberPane radiusPane;
    /**
     * Inner radius value, bounded by the constructor to the range 1 to 100 and shown with a "%"
     * suffix.
     */
    private UINumberDragPane innerRadiusPane;
    private VanChartBorderPane borderPane;

    @Override
    protected JPanel createContentPane() {
        Component[][] components = new Component[][]{
                new Component[]{createColorPane(), null},
                new Component[]{createSizePane(), null},
                new Component[]{createBorderPane(), null}
        };
        return TableLayout4VanChartHelper.createGapTableLayoutPane(components);
    }

    private JPanel createColorPane(){
        groupColorPane = new GroupColorPane();

        JPanel colorPane = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Plugin_Design_Chart_Match_Color_Scheme"), groupColorPane);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Color"), colorPane);
    }

    private JPanel createSizePane(){
        // The overrides supply the two choice labels and the visibility rule. For example,
        // selecting index 1 (custom) shows the number field, while index 0 (auto) hides it.
        radiusPane = new AutoCustomNumberPane(Toolkit.i18nText("Fine-Design_Chart_Radius")) {
            @Override
            protected String autoString() {
                return Toolkit.i18nText("Fine-Design_Chart_Auto");
            }

            @Override
            protected String customString() {
                return Toolkit.i18nText("Fine-Design_Chart_Custom");
            }

            @Override
            protected boolean visibleCustomPane(int selectIndex) {
                return selectIndex == 1;
            }
        };

        // The bounds 1 and 100 keep the inner radius above zero and no larger than the full 100
        // percent.
        innerRadiusPane = new UINumberDragPane(1, 100);

        // One row holds the label on the left and the drag field with its "%" suffix on the right.
        Component[][] components = {
                {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Inner_Radius")), BigScreenUIUtils.customSuffixComponentPane(innerRadiusPane, "%")}
        };
        JPanel centerPane = TableLayout4VanChartHelper.createGapTableLayoutPane(components);

        // The radius chooser sits above the inner-radius row inside the size section.
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(radiusPane, BorderLayout.NORTH);
        panel.add(centerPane, BorderLayout.CENTER);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("FR-Plugin_Design_Size"), panel);
    }

    private JPanel createBorderPane() {
        // Created only once, so repeated layout builds reuse the same border editor.
        if (null == borderPane) {
            borderPane = new VanChartBorderPane();
        }
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Border"), borderPane);
    }

    @Override
    public void populateBean(CarouselPieChart ob) {
        CarouselPieGraphic graphic = ob.getGraphic();

        innerRadiusPane.populateBean(graphic.getInnerRadius());
        radiusPane.populateBean(graphic.getRadius());
        groupColorPane.populate(graphic.getColorInfoAttr());
        borderPane.populate(graphic.getGraphicBorder());
    }

    @Override
    public void updateBean(CarouselPieChart ob) {
        CarouselPieGraphic graphic = ob.getGraphic();

        // The border is updated in place on the graphic's existing border object. Inner radius,
        // radius and colors are instead replaced through setters with fresh values from the
        // editors.
        borderPane.update(graphic.getGraphicBorder());
        graphic.setInnerRadius(innerRadiusPane.updateBean());
        graphic.setRadius(radiusPane.updateBean());
        graphic.setColorInfoAttr(groupColorPane.update());
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("FR-Plugin_Design_Graphics");
    }

}
